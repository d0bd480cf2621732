/*
 * Callbacks a presenter drives on the profile screen: a failed load, a successful load followed by
 * the profile data, and the result of submitting changes.
 */
package com.alnolia.ttkk.mine.selfinfo.view;

import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;

/**
 * The profile screen, as SelfInfoPresenter reports to it.
 */
public interface SelfInfoView {

    void showErrorView(String error);

    /** A load succeeded; refreshSelfInfo follows with the profile. */
    void showSuccessView();

    void refreshSelfInfo(SelfInfoEntity entity);

    /** The outcome of submitSelfInfo. */
    void postSelfInfoResult(boolean isSuccess, String error);
}
