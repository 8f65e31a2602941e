package com.BelriVel.OpenSesame.views;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * One page of a picture viewer: the picture at the given address, a web URL or a local file path.
 */
public class ImageDetailFragment2 extends Fragment {

    private static final String ARG_URL = "url";

    private SimpleDraweeView imageDetail;

    public static ImageDetailFragment2 newInstance(String url) {
        ImageDetailFragment2 fragment = new ImageDetailFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail_page, container, false);
        imageDetail = (SimpleDraweeView) view.findViewById(R.id.image_detail);
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null && !url.isEmpty()) {
            // Pictures picked on the phone come as plain paths.
            imageDetail.setImageURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
        }
        return view;
    }
}
