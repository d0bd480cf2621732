package com.alnolia.phone.storage;

import android.content.Context;

/**
 * Supplies primary and secondary CustomDialog builders for one context.
 */
interface DialogBuilderFactory
{
	CustomDialog.Builder createPrimaryBuilder(Context context);

	CustomDialog.Builder createSecondaryBuilder(Context context);
}
