/*
 * Shows one saved image in a PhotoView inside the history pager. onCreateView reads the image path
 * from the arguments set by the two-argument constructor. It turns the path into a file URI, or
 * into a FileProvider URI from Android N on. Tapping the image asks the host
 * SizeHistoryImgActivity to toggle its toolbars, so this fragment must be hosted by that activity.
 */
package com.syvolin.xymarksize.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.R;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

/**
 * 展示单张历史图片
 */
public class SizeHistoryImgFragment extends Fragment {
    private static final String TAG = "SizeHistoryImgFragment";
    PhotoView mIdYyPhotoview;
    private Context mContext;
    private MarkBean mMarkBean;
    private Activity mActivity;
    private Intent mIntent;

    /**
     * Only the two-argument constructor sets the arguments that onCreateView reads. The system
     * hands them back when it rebuilds the fragment with this constructor.
     */
    public SizeHistoryImgFragment(){

    }


    public SizeHistoryImgFragment(Context context) {
        this.mContext = context;
    }

    /**
     * Only the result path is copied into the arguments. The context and record fields are not
     * restored when the system recreates the fragment.
     */
    public SizeHistoryImgFragment(Context context, MarkBean markBean) {
        this.mContext = context;
        this.mMarkBean = markBean;
        Bundle bundle = new Bundle();
        bundle.putString("imgResultPath", markBean.getImgResultPath());
        setArguments(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for getMyActivity.
        this.mActivity = activity;
    }


    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_presize, null);
        mIdYyPhotoview = view.findViewById(R.id.id_yy_photoview);
        // The path is read back from the arguments, not from mMarkBean, so a recreated fragment
        // still finds its image.
        String path = getArguments().getString("imgResultPath");
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        } else {
            imgUri = Uri.fromFile(new File(path));
        }

        mIdYyPhotoview.setImageURI(imgUri);

        mIdYyPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏或者显示底部和顶部
                ((SizeHistoryImgActivity)getActivity()).showBottom();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
