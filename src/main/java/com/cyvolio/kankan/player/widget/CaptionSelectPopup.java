/*
 * Shows caption records as a list in a PopupWindow, downloads the one the user picks, and reports
 * the result to a CaptionSelectListener. showAt keeps the caller's list and picks the current
 * selection: the last record flagged isSelected, otherwise the first. It then copies the list into
 * the adapter. Tapping a row, or the retry area of a failed row, starts a CaptionDownloadTask
 * whose result comes back through CaptionDownloadCallback, which writes flags through recordDao
 * and refreshes the adapter. The window exists only after the first showAt, so setPopupBackground
 * and dismissPopup need that call first.
 */
package com.cyvolio.kankan.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.data.local.CaptionListRecord;
import com.alnolia.phone.data.local.CaptionListRecordDao;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.caption.CaptionDownloadTask;
import com.cyvolio.kankan.player.core.KankanControllerViewLarge;

import java.util.ArrayList;
import java.util.List;

public class CaptionSelectPopup implements AdapterView.OnItemClickListener, View.OnTouchListener, PopupWindow.OnDismissListener {

    // 当前使用的字幕项
    protected CaptionListRecord selectedRecord;

    /**
     * Inflated once in initViews and reused as the window content on every showing.
     */
    private View contentView;
    private ListView listView;
    /**
     * Created lazily by the first showAt and null until then.
     */
    private PopupWindow popupWindow;
    Context context;
    CaptionAdapter adapter;
    private boolean showing = false;

    /**
     * The very list object passed to showAt; clearRecords empties it in place, while the adapter
     * holds its own list of the same record objects.
     */
    List<CaptionListRecord> records;

    // 字幕选择变更的回调
    CaptionSelectListener selectListener;

    // 字幕下载任务
    CaptionDownloadTask captionLoader;

    // 下载字幕的回调
    KankanControllerViewLarge.CaptionCallback downloadCallback = new CaptionDownloadCallback(this);
    /**
     * Created in initViews; CaptionDownloadCallback persists selection and download flags through
     * it.
     */
    CaptionListRecordDao recordDao;

    /**
     * Backs the ListView with its own ArrayList, so row positions index this list rather than the
     * popup's records.
     */
    class CaptionAdapter extends BaseAdapter {
        ArrayList<CaptionListRecord> items = new ArrayList<CaptionListRecord>();

        public CaptionAdapter() {
            super();
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public void setRecords(List<CaptionListRecord> records) {
            items.clear();
            items.addAll(records);
            notifyDataSetChanged();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
         */
        public CaptionListRecord getRecordAt(int pos) {
            return items.get(pos);
        }

        @Override
        public Object getItem(int pos) {
            return getRecordAt(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CaptionItemView itemView = null;
            // Rows are recycled, and this adapter returns only CaptionItemView rows, so the cast
            // holds and every row field is rebound below.
            if (convertView == null) {
                itemView = new CaptionItemView(context);
            } else {
                itemView = (CaptionItemView) convertView;
            }

            CaptionListRecord record = getRecordAt(position);
            // A null entry leaves a recycled row showing whatever it displayed last.
            if (record != null) {
                itemView.setTitle(record.sname);
                itemView.setProgressVisible(record.isDownloading);
                itemView.bindRecord(record);
                itemView.setStatusVisible(record.isDownloaded == 2);
                // Rebinding on every call keeps the retry listener pointed at this row's current
                // record after recycling.
                itemView.bindClick(record);
            }
            return itemView;
        }

        /**
         * Only the record's flag changes; the notify call makes getView show the ProgressBar on
         * the redraw.
         */
        public void markDownloading(int position) {
            CaptionListRecord record = items.get(position);
            record.isDownloading = true;
            notifyDataSetChanged();
        }

        /**
         * Resets the flag on every row rather than only the finished one, and
         * CaptionDownloadCallback calls it when a result arrives.
         */
        public void clearDownloading() {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isDownloading = false;
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Row view inflated from caption_item, which the adapter fills through the setters below each
     * time it binds the row.
     */
    class CaptionItemView extends RelativeLayout {
        // 供点击监听器访问外部弹窗
        final CaptionSelectPopup owner = CaptionSelectPopup.this;
        private RelativeLayout container;
        private TextView titleView;
        private ProgressBar progressBar;
        private LinearLayout statusView;

        public CaptionItemView(Context context, AttributeSet attrs,
                int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initLayout(context);
        }

        public CaptionItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initLayout(context);
        }

        public CaptionItemView(Context context) {
            super(context);
            initLayout(context);
        }

        private void initLayout(Context context) {
            LayoutInflater.from(context).inflate(AppResources.layout.caption_item, this);
            container = (RelativeLayout) findViewById(AppResources.id.caption_item_container);
            titleView = (TextView) findViewById(AppResources.id.caption_item_title);
            progressBar = (ProgressBar) findViewById(AppResources.id.caption_item_progress);
            statusView = (LinearLayout) findViewById(AppResources.id.caption_item_retry);
        }

        /**
         * Download state 2 takes priority and gives orange. Otherwise the row whose sname equals
         * the popup's selectedRecord is marked selected in blue, and the rest are white. Matching
         * is by sname, so records sharing a name all look selected.
         */
        @SuppressLint("ResourceAsColor")
        public void bindRecord(CaptionListRecord record) {
                if (record.isDownloaded == 2) {
                    titleView.setTextColor(Color.parseColor("#ff995b"));
                } else {
                    if (selectedRecord != null
                            && record.sname.equals(selectedRecord.sname)) {
                        titleView.setSelected(true);
                        titleView.setTextColor(Color.parseColor("#23a0f0"));
                    } else {
                        titleView.setSelected(false);
                        titleView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setProgressVisible(boolean visible) {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
            // spinner shows.
            progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        public void setStatusVisible(boolean visible) {
            statusView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        public void bindClick(final CaptionListRecord record) {
            // The listener goes on the retry area only; taps elsewhere on the row reach
            // onItemClick.
            statusView.setOnClickListener(new CaptionItemClickListener(this, record));
        }
    }

    public CaptionSelectPopup(Context context) {
        super();
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent because the PopupWindow, not a view hierarchy, hosts it.
        contentView = LayoutInflater.from(context).inflate(AppResources.layout.caption_popup, null);
        listView = (ListView) contentView.findViewById(AppResources.id.caption_list);
        listView.setOnItemClickListener(this);
        adapter = new CaptionAdapter();
        listView.setAdapter(adapter);
        recordDao = new CaptionListRecordDao();
    }

    public void setPopupBackground(int resId) {
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                resId));
    }

    public List<CaptionListRecord> getRecords() {
        return records;
    }

    public void clearRecords() {
        if (records != null) {
            records.clear();
        }
    }

    public void showAt(View anchor, List<CaptionListRecord> records, int x,
            int y, int width) {
        // The window is built once; the settings below are reapplied on every showing.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                AppResources.drawable.popup_background));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Routes the window's touch events through onTouch first.
        popupWindow.setTouchInterceptor(this);
        popupWindow.setOnDismissListener(this);

        this.records = records;
        // Example: with isSelected flags 0, 1, 1 the loop does not stop early and selects the
        // third record. With all flags 0, the first record is selected and gets isSelected 1 in
        // memory only, not through recordDao.
        if (records != null && records.size() > 0) {
            boolean hasFound = false;
            for (CaptionListRecord record : records) {
                if (record.isSelected == 1) {
                    selectedRecord = record;
                    hasFound = true;
                }
            }
            if (!hasFound) {
                selectedRecord = records.get(0);
                selectedRecord.isSelected = 1;
            }
        }
        // Because the adapter copies the list, records later added to or removed from records show
        // only after setRecords runs again.
        adapter.setRecords(records);

        // Only the width is set per call; the height stays WRAP_CONTENT.
        popupWindow.setWidth(width);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        // Cleared only in onDismiss.
        showing = true;
    }

    public void dismissPopup() {
        // Needs a prior showAt, because popupWindow is null until then.
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setSelectListener(CaptionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long id) {
        // Downloads start only once a select listener is set. pos indexes the adapter's copy of
        // the shown rows.
        if (selectListener != null) {
            CaptionListRecord record = adapter.getRecordAt(pos);
                if (record != null) {
                    // Only records with an scid get a row spinner, which matches the callback
                    // clearing spinners only for such records.
                    if (record.scid != null) {
                        adapter.markDownloading(pos);
                    }
                    // Replacing captionLoader makes CaptionDownloadCallback read this record when
                    // the result arrives.
                    captionLoader = new CaptionDownloadTask(context, record,
                            downloadCallback);
                    captionLoader.execute();
                }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks ACTION_OUTSIDE as consumed by this interceptor; every other event
        // returns false and reaches the window as usual.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }

    @Override
    public void onDismiss() {
        // Runs however the window closes, including dismissPopup, so every close reports
        // onCaptionCleared.
        showing = false;
        if (selectListener != null) {
            selectListener.onCaptionCleared();
        }
    }

    /**
     * onCaptionSelected comes from CaptionDownloadCallback after a successful download, and
     * onCaptionCleared comes from onDismiss.
     */
    public interface CaptionSelectListener {
        public void onCaptionSelected(CaptionListRecord record);

        public void onCaptionCleared();
    }
}
