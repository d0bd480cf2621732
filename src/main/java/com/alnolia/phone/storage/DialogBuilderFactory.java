package com.alnolia.phone.storage;

import android.content.Context;

/**
 * Supplies primary and secondary PromptDialog builders for one context.
 */
interface DialogBuilderFactory
{
	PromptDialog.Builder createPrimaryBuilder(Context context);

	PromptDialog.Builder createSecondaryBuilder(Context context);
}
