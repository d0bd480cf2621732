package com.alnolia.phone.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.app.AppResources;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Dialog whose layout is filled in by Builder.create(); buttons and texts are found by view id.
 */
public class CustomDialog extends Dialog
{
	public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
	public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

	/**
	 * When true, positive and neutral clicks leave the dialog open; the negative button dismisses
	 * regardless.
	 */
	boolean autoDismiss;

	public void setAutoDismiss(boolean autoDismiss)
	{
		this.autoDismiss = autoDismiss;
	}

	private Context context;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns the positive or negative button, or null for any other value.
	 */
	public Button getButton(int which)
	{
		// Finds the buttons only after create() has added the layout as content.
		return BUTTON_POSITIVE == which ? (Button) findViewById(AppResources.ViewIds.positive_button)
				: BUTTON_NEGATIVE == which ? (Button) findViewById(AppResources.ViewIds.negative_button) : null;
	}

	/**
	 * Helper class for dialog.
	 */
	public static class Builder
	{
		private Context context;
		private LayoutInflater inflater;

		private String title;
		private String message;
		private Spanned spannedMessage;
		private View customView;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private String[] items;
		boolean isPairList;
		private View listContainer;
		ListView listView;
		private Drawable background;

		/** Is the custom view use a list of items */
		private boolean hasItems;
		private boolean useCustomLayout;

		/** The item checked default. */
		private int checkedItem;

		private List<Map<String, String>> pairItems;

		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener listListener;
		View.OnClickListener neutralListener;
		DialogInterface.OnClickListener neutralDialogListener;
		private int gravity = Gravity.CENTER;

		/**
		 * Constructor.
		 * 
		 * @param context
		 *            the context
		 */
		public Builder(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(this.context);

			// Set default button click listeners.
			positiveListener = defaultListener;
			// Both start as the cancel listener; setNegativeButton later overwrites the negative
			// one, even with null.
			negativeListener = defaultListener;
		}

		/** Default implementation of OnClickListener. */
		private DialogInterface.OnClickListener defaultListener = new CancelClickListener(this);

		public void setBackground(Drawable d)
		{
			background = d;
		}

		/**
		 * Set the message to display.
		 * 
		 * @param message
		 *            the message to display.
		 * @return the builder.
		 */
		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		/**
		 * Set the message to display.
		 * 
		 * @param message
		 *            the message to display.
		 * @return the builder.
		 */
		public Builder setMessage(int message)
		{
			// The cast assumes a plain string resource; styled text comes back as a Spanned and
			// fails the cast.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setSpannedMessage(Spanned message)
		{
			this.spannedMessage = message;
			return this;
		}

		public Builder setGravity2(int gravity)
		{
			this.gravity = gravity;
			return this;
		}

		/**
		 * Set the title using the given resource id.
		 * 
		 * @param title
		 *            the title id.
		 * @return the builder.
		 */
		public Builder setTitle(int title)
		{
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the title using the given string.
		 * 
		 * @param title
		 *            the title string.
		 * @return the builder.
		 */
		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}
		
		public Builder setCustomView(View customView)
		{
			this.customView = customView;
			return this;
		}

		/**
		 * Same effect as setCustomView.
		 */
		public Builder setCustomViewContent(View customView)
		{
			this.customView = customView;
			return this;
		}

		/**
		 * Set the positive button with the given text and listener. If the
		 * listener is null, clicking the button cancels the dialog.
		 * 
		 * @param text
		 *            the button text id.
		 * @param listener
		 *            the listener.
		 * @return the builder.
		 */
		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener)
		{
			this.positiveText = (String) context.getText(text);
			if (listener != null)
			{
				positiveListener = listener;
			} else
			{
				// Fall back to cancelling the dialog.
				positiveListener = defaultListener;
			}
			return this;
		}

		/**
		 * Set the positive button with the given text and listener. If the
		 * listener is null, clicking the button cancels the dialog.
		 * 
		 * @param text
		 *            the button text string.
		 * @param listener
		 *            the listener.
		 * @return the builder.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener)
		{
			this.positiveText = text;
			if (listener != null)
			{
				positiveListener = listener;
			} else
			{
				// Fall back to cancelling the dialog.
				positiveListener = defaultListener;
			}
			return this;
		}
		
		public Builder setNeutralButton(String text, View.OnClickListener listener)
		{
			this.neutralText = text;
			this.neutralListener = listener;
			return this;
		}

		/**
		 * Like the View.OnClickListener form, but the listener gets the dialog and BUTTON_NEUTRAL.
		 */
		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener)
		{
			this.neutralText = text;
			this.neutralListener = null;
			this.neutralDialogListener = listener;
			return this;
		}
		

		/**
		 * Set the negative button with the given text and listener. If the
		 * listener is null, nothing will happen when click on the button.
		 * 
		 * @param text
		 *            the button text id.
		 * @param listener
		 *            the listener.
		 * @return the builder.
		 */
		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener)
		{
			this.negativeText = (String) context.getText(text);
			// A null listener here means create() attaches no click handler, so the button neither
			// runs code nor dismisses.
			negativeListener = listener;
			return this;
		}

		/**
		 * Set the negative button with the given text and listener. If the
		 * listener is null, nothing will happen when click on the button.
		 * 
		 * @param text
		 *            the button text string.
		 * @param listener
		 *            the listener.
		 * @return the builder.
		 */
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener)
		{
			this.negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Set a list of items as message using the String array.
		 * 
		 * @param items
		 *            the items to show.
		 * @param listener
		 *            the listener.
		 * @return the builder.
		 */
		public Builder setItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener)
		{
			// Marked as a list even when items is null or empty; then no list view or listener is
			// set up.
			this.hasItems = true;
			if (items != null && items.length > 0)
			{
				setupItems(items, checkedItem, listener);
			}
			return this;
		}

		public Builder setPairItems(Pair<String, String>[] items, int checkedItem, DialogInterface.OnClickListener listener)
		{
			this.hasItems = true;
			// Makes create() use CheckableListAdapter with two-line rows instead of ArrayAdapter.
			isPairList = true;
			if (items != null && items.length > 0)
			{
				setupPairItems(items, checkedItem, listener);
			}
			return this;
		}

		public Builder setUseCustomLayout(boolean use)
		{
			useCustomLayout = use;
			return this;
		}

		private void setupPairItems(Pair<String, String>[] items, int checkedItem, DialogInterface.OnClickListener listener)
		{
			listListener = listener;
			// Inflated without a parent; create() attaches it to the dialog body later.
			listContainer = inflater.inflate(AppResources.LayoutIds.dialog_list, null);
			listView = (ListView) listContainer.findViewById(AppResources.ViewIds.list_view);

			this.checkedItem = checkedItem;

			Map<String, String> item = null;
			if (items.length > 0)
			{
				pairItems = new LinkedList<Map<String, String>>();
				for (Pair<String, String> pair : items)
				{
					item = new HashMap<String, String>();
					// Keys must match the "from" array in create(); string concatenation turns a
					// null half into "null".
					item.put("first_line", "" + pair.first);
					item.put("second_line", "" + pair.second);

					pairItems.add(item);
				}
			}
		}

		/**
		 * Set a list of items as message using the String array.
		 * 
		 * @param items
		 *            a list of string.
		 * @param listener
		 *            the listener.
		 */
		private void setupItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener)
		{
			listListener = listener;

			listContainer = inflater.inflate(AppResources.LayoutIds.dialog_list, null);
			listView = (ListView) listContainer.findViewById(AppResources.ViewIds.list_view);

			this.items = items;
			this.checkedItem = checkedItem;
		}

		/**
		 * Create the dialog.
		 * 
		 * @return the dialog.
		 */
		public CustomDialog create()
		{
			// This local inflater shadows the field; both come from the same context.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Instantiate dialog with specified theme
			final CustomDialog dialog = new CustomDialog(context, AppResources.StyleIds.custom_dialog_theme);

			// Get the layout
			View layout = inflater.inflate(AppResources.LayoutIds.custom_dialog, null);

			// Add content in dialog.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Set title.
			if (title != null)
			{
				((TextView) layout.findViewById(AppResources.ViewIds.title_text)).setText(title);
			} else
			{
				// Without a title, the title bar and its divider are both hidden.
				layout.findViewById(AppResources.ViewIds.title_bar).setVisibility(View.GONE);
				layout.findViewById(AppResources.ViewIds.title_divider).setVisibility(View.GONE);
			}

			// Set positive button, set visible("GONE").
			// If the listener is not null, set click listener.
			if (positiveText != null)
			{
				((Button) layout.findViewById(AppResources.ViewIds.positive_button)).setText(positiveText);
				// Always true through the setters, since a null positive listener falls back to
				// cancel.
				if (positiveListener != null)
				{
					((Button) layout.findViewById(AppResources.ViewIds.positive_button)).setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else
			{
				layout.findViewById(AppResources.ViewIds.positive_button).setVisibility(View.GONE);
				// The shared button divider is hidden when either the positive or the negative
				// button is missing.
				layout.findViewById(AppResources.ViewIds.button_divider).setVisibility(View.GONE);
			}

			// Set neutral button, set visible("GONE").
			// If the listener is not null, set click listener.
			if (neutralText != null)
			{
				((Button) layout.findViewById(AppResources.ViewIds.neutral_button)).setText(neutralText);
				// A neutral button with a null listener is shown but has no handler.
				if (neutralListener != null || neutralDialogListener != null)
				{
					((Button) layout.findViewById(AppResources.ViewIds.neutral_button)).setOnClickListener(new CustomButtonClickListener(this, dialog));
				}
			} else
			{
				layout.findViewById(AppResources.ViewIds.neutral_button).setVisibility(View.GONE);
				layout.findViewById(AppResources.ViewIds.neutral_divider).setVisibility(View.GONE);
			}

			// Set negative button, set visible("GONE").
			// If the listener is not null, set click listener.
			if (negativeText != null)
			{
				((Button) layout.findViewById(AppResources.ViewIds.negative_button)).setText(negativeText);
				if (negativeListener != null)
				{
					((Button) layout.findViewById(AppResources.ViewIds.negative_button)).setOnClickListener(new NegativeClickListener(this, dialog));
				}
			} else
			{
				layout.findViewById(AppResources.ViewIds.negative_button).setVisibility(View.GONE);
				layout.findViewById(AppResources.ViewIds.button_divider).setVisibility(View.GONE);
			}

			// The bar is hidden only when both positive and negative are absent; neutral text
			// alone does not keep it.
			if (positiveText == null && negativeText == null)
			{
				layout.findViewById(AppResources.ViewIds.button_bar).setVisibility(View.GONE);
			}

			// Set list view.
			if (listListener != null)
			{
				BaseAdapter adapter;
				if (isPairList)
				{
					adapter = new CheckableListAdapter(this, context, pairItems, AppResources.LayoutIds.dialog_pair_list_item, new String[] { "first_line", "second_line" }, new int[] { AppResources.ViewIds.item_first_line, AppResources.ViewIds.item_second_line });
				} else
				{
					adapter = new ArrayAdapter<String>(context, AppResources.LayoutIds.dialog_list_item, AppResources.ViewIds.item_first_line, items);
				}

				listView.setAdapter(adapter);
				// Set click listener.
				listView.setOnItemClickListener(new ItemClickListener(this, dialog));

				// checkedItem is 0 when no items were set up, so the first row starts checked.
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}

			// If the message is set, set the text.
			if (message != null || spannedMessage != null)
			{
				((TextView) layout.findViewById(AppResources.ViewIds.message_text)).setText(message == null ? spannedMessage : message);
				((TextView) layout.findViewById(AppResources.ViewIds.message_text)).setGravity(gravity);
			} else
			{
				// Replace the whole content with the custom view.
				if (useCustomLayout)
				{
					((ViewGroup) layout.findViewById(AppResources.ViewIds.dialog_root)).removeAllViews();
					((ViewGroup) layout.findViewById(AppResources.ViewIds.dialog_root)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					if (background != null)
					{
						layout.setBackgroundDrawable(background);
					}
				} else if (hasItems)
				{
					// List mode hides the button bar and body divider, so only item clicks act on
					// the dialog.
					layout.findViewById(AppResources.ViewIds.button_bar).setVisibility(View.GONE);
					layout.findViewById(AppResources.ViewIds.body_divider).setVisibility(View.GONE);
					// Add list items
					((ViewGroup) layout.findViewById(AppResources.ViewIds.dialog_body)).removeAllViews();
					if (listContainer != null)
					{
						((ViewGroup) layout.findViewById(AppResources.ViewIds.dialog_body)).addView(listContainer);
					}
				} else if (customView != null)
				{
					// Add content to body.
					((ViewGroup) layout.findViewById(AppResources.ViewIds.dialog_body)).removeAllViews();
					((ViewGroup) layout.findViewById(AppResources.ViewIds.dialog_body)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
			return dialog;
		}
	}
}
