/*
 * Empty-state fragment: inflates a no-data layout, clears its background, and can swap in text and
 * an image supplied through its arguments. The view is built in onCreateView and the argument
 * values are applied in onViewCreated. The background is made transparent once the activity is
 * created.
 */
package com.game.baseutil.pages.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltedex.dialer.base.baseutil.R;

public class NoDataFragment extends BaseFragment {

    private ImageView imageView;
    private TextView textView;

    private TextView subTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.baseutil_frag_no_data, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because getView returns null when the fragment holds no view.
        if (getView() != null) {
            getView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.frag_no_data_image);
        textView = view.findViewById(R.id.frag_no_data_text);
        subTextView = view.findViewById(R.id.frag_no_data_sub_text);

        // Without arguments the layout's text and image stay.
        Bundle bundle = getArguments() != null ? getArguments() : Bundle.EMPTY;
        String text = bundle.getString("extra_text");
        // An absent or empty text keeps the layout's default; a missing "extra_text" key gives
        // null from getString and skips this.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        // containsKey is checked first because getInt returns 0 for a missing key, and that 0
        // would otherwise reach setImageResource.
        if (bundle.containsKey("extra_image_id")) {
            int resImage = bundle.getInt("extra_image_id");
            imageView.setImageResource(resImage);
        }
    }

}
