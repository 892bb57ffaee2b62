/*
 * Inflates one ad layout and hands its child views to the mediation SDK through
 * ICustomMaterialView, each getter looking up its view by id inside the single inflated root.
 */
package com.daltedex.smartdialer.replugin.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.compat.R;
import com.eldedor.android.mediation.api.ICustomMaterialView;

public class AdCustomMaterialView implements ICustomMaterialView {

    /**
     * Set once in the constructor; every getter searches below this view.
     */
    private View mRoot;

    public AdCustomMaterialView(Context context, @LayoutRes int layoutRes) {
        // Inflating with a null parent leaves the view unattached and drops the layout_ attributes
        // of the XML root until a parent adds it.
        mRoot = LayoutInflater.from(context).inflate(layoutRes, (ViewGroup) null);
    }

    @NonNull
    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public View getTitleView() {
        // findViewById returns null when the layout lacks the id; the ids come from several R
        // classes, so the layout must define each of them for its getter to find a view.
        return mRoot.findViewById(R.id.title);
    }

    @NonNull
    @Override
    public View getIconView() {
        return mRoot.findViewById(R.id.icon);
    }

    @NonNull
    @Override
    public View getBannerView() {
        return mRoot.findViewById(com.gbmx.aw.R.id.banner);
    }

    @Override
    public View getDescriptionView() {
        return mRoot.findViewById(com.gbmx.aw.R.id.description);
    }

    @Override
    public View getCTAView() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.cta);
    }

    @NonNull
    @Override
    public View getAdChoiceView() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.ad_choice);
    }

    @NonNull
    @Override
    public View getAdTagView() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.tag);
    }

    @Override
    public ImageView getOptOutView() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.opt_out_view);
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.flurry_brand_logo);
    }

    @NonNull
    @Override
    public ImageView getPangolinLogo() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.opt_out_view);
    }

    /**
     * Not part of the interface; gives callers the extra iv_custom image from the same root.
     */
    public ImageView getCustomIV() {
        return mRoot.findViewById(com.game.matrix_luckygame.R.id.iv_custom);
    }
}
