// Stand-in for the maker's YYChoseSDK (not served by any registry): the system camera and picker, results saved as files in the app's cache.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class YYChoseSDK {
    private final FragmentActivity mActivity;

    private YYChoseSDK(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK(activity);
    }

    /** The system camera; its "data" thumbnail is saved as a PNG. */
    public void camera(OnSelectListener listener) {
        ChoseFragment.get(mActivity).start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ChoseFragment.CAMERA, listener);
    }

    /** The system picker; the chosen picture is copied into the cache. */
    public void chosePic(boolean original, int count, OnSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ChoseFragment.get(mActivity).start(intent, ChoseFragment.PICK, listener);
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    /** Headless fragment that starts the camera/picker and receives its result. */
    public static class ChoseFragment extends Fragment {
        static final int CAMERA = 1, PICK = 2;
        private static final String TAG = "YYChoseSDK.ChoseFragment";
        private OnSelectListener mListener;

        static ChoseFragment get(FragmentActivity activity) {
            FragmentManager fm = activity.getSupportFragmentManager();
            ChoseFragment fragment = (ChoseFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new ChoseFragment();
                fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            }
            return fragment;
        }

        void start(Intent intent, int requestCode, OnSelectListener listener) {
            mListener = listener;
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onCancel();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            OnSelectListener listener = mListener;
            mListener = null;
            if (listener == null) {
                return;
            }
            String path = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                path = requestCode == CAMERA ? saveBitmap((Bitmap) data.getParcelableExtra("data")) : copy(data.getData());
            }
            if (path == null) {
                listener.onCancel();
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(path));
            listener.onResult(photos, false);
        }

        private File newFile(String ext) {
            return new File(getActivity().getCacheDir(), "chose_" + System.currentTimeMillis() + ext);
        }

        private String saveBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            File file = newFile(".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private String copy(Uri uri) {
            if (uri == null) {
                return null;
            }
            File file = newFile(".img");
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
