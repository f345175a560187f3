// Stand-in for the maker's album picker library (not served by any registry): hands the shot to the system camera.
package com.brabevel.yychosesdk.SDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class YYCameraActivity extends Activity {
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        mFile = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYChoseSDK.OnSelectListener listener = YYChoseSDK.mCameraListener;
        YYChoseSDK.mCameraListener = null;
        if (listener != null) {
            if (resultCode == RESULT_OK && mFile.length() > 0) {
                ArrayList<Photo> list = new ArrayList<>();
                list.add(new Photo(mFile.getAbsolutePath()));
                listener.onResult(list, false);
            } else {
                listener.onCancel();
            }
        }
        finish();
    }
}
