package com.eldedor.android.mediation.api;

import android.view.View;
import android.widget.ImageView;

/**
 * The app's own layout for a native ad: the views the ad's parts go into.
 */
public interface ICustomMaterialView {
    View getRootView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCTAView();

    View getAdChoiceView();

    View getAdTagView();

    ImageView getOptOutView();

    ImageView getFlurryBrandLogo();

    ImageView getPangolinLogo();
}
