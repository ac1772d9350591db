/*
 * Account screen for the driver. It shows the stored profile picture and offers cards for delivery
 * history, earnings, a support phone call and logout. Tapping the picture starts a chain: a
 * storage and camera permission check, then the crop screen, then reading the cropped image into
 * bytes, uploading it, and sending the returned URL in a profile update. The URL is saved under
 * the "ProfilePic" preference, and the picture reloaded from it, only after that update succeeds.
 * All steps of the chain share one progress bar, which is shown when the chain starts and hidden
 * as steps finish or fail. Logout clears all preferences and opens the splash screen.
 */
package com.telredex.Ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telredex.Activity.DeliveryHistoryActivity;
import com.telredex.Activity.EarningActivity;
import com.telredex.Activity.SplashActivity;
import com.telredex.Api.ApiInterface;
import com.telredex.Api.RetrofitInstance;
import com.telredex.Pojo.UpdateProfileResponse;
import com.telredex.Pojo.UploadResponse;
import com.telredex.R;
import com.telredex.Utils.Allsharedpreference;
import com.telredex.Utils.CommonMethods;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment {

    CommonMethods commonMethods;
    Allsharedpreference allsharedpreference;
    CardView cardHistory,cardEarning,cardSupport,cardLogout;
    CircleImageView imgProf;
    ProgressBar progressBar;
    /**
     * Holds the URL returned by the last successful upload, which is also passed straight to
     * update_profile.
     */
    String imageUrl = "";

    /**
     * Matches the permission result to this request in onRequestPermissionsResult; any other code
     * takes the denial branch there.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Initializing Class and View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Both helpers must exist before init runs, because init ends with load_Profile, which
        // reads preferences.
        allsharedpreference = new Allsharedpreference(getActivity());
        commonMethods = new CommonMethods(getActivity());
        init(view);
        return view;
    }

    /**
     * Initialization View
     */

    private void init(View view) {
        cardHistory=view.findViewById(R.id.cardHistory);
        cardEarning=view.findViewById(R.id.cardEarning);
        cardSupport=view.findViewById(R.id.cardSupport);
        cardLogout=view.findViewById(R.id.cardLogout);
        imgProf = view.findViewById(R.id.imgProf);
        progressBar= view.findViewById(R.id.progressBar);

        cardHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Direct to the delivery History
                Intent DeliveryHistory = new Intent(getActivity(), DeliveryHistoryActivity.class);
                startActivity(DeliveryHistory);
            }
        });

        cardEarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Direct to the Earning
                Intent Earning = new Intent(getActivity(), EarningActivity.class);
                startActivity(Earning);
            }
        });

        cardSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });

        cardLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        imgProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the permission check; a denial, a cancelled crop or
                // a crop error hides it again.
                progressBar.setVisibility(View.VISIBLE);
                //Request the permissions
                requestStoragePermission();
            }
        });
        // Runs on each view creation, so coming back to this screen shows whatever picture URL is
        // stored at that moment.
        load_Profile();
    }

    private void load_Profile() {
        // An empty stored value means no picture; the placeholder drawable is set directly,
        // without calling Picasso.
        if(!allsharedpreference.getShared_String("ProfilePic").equals("")){
            Picasso.get().load(allsharedpreference.getShared_String("ProfilePic")).placeholder(R.drawable.ellipse_1336).into(imgProf);
        }else {
            imgProf.setImageResource(R.drawable.ellipse_1336);
        }
    }

    private void call() {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Direct to the data dial
        intent.setData(Uri.parse("tel:" + "5550100000"));
        startActivity(intent);
    }

    private void logout() {
        // Everything stored, including Token and ProfilePic, is removed before the splash screen
        // starts; finishing the host activity takes it off the back stack.
        allsharedpreference.clearAllSharedPreferences();
        Intent login = new Intent(getActivity(), SplashActivity.class);
        startActivity(login);
        getActivity().finish();
    }

    /**
     * Request Permission if the permission is denied or not allowed
     */
    
    private void requestStoragePermission() {
        // Runtime permissions exist only from API 23 (M); on older versions they are granted at
        // install, and the cropper opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested even if one is already granted. Calling the
                // fragment's requestPermissions routes the answer back to this fragment.
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA},
                        STORAGE_PERMISSION_CODE);
            } else {
                showFileChooser();
            }
        }else {
            showFileChooser();
        }

    }

    /**
     * If the request permission is denider or error or no permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request and whether both permissions are granted
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length==2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE);
                }
            }
            //If permission is not granted
        } else {
            // Hides the spinner that the picture tap showed, because the chain stops here.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }

    private void showFileChooser() {
        // The cropper opens its own activity to pick an image from the camera or gallery and then
        // crop it, with a grid shown and pinch zoom enabled. Passing this fragment sends the
        // result to onActivityResult below under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every crop result hides the spinner; the upload shows it again.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            progressBar.setVisibility(View.GONE);
            // The result is read only in the OK and error branches; a cancelled crop matches
            // neither branch and just leaves the spinner hidden.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                Uri resultUri = result.getUri();
                Log.e("ImageURI", String.valueOf(resultUri));
                // The whole cropped image is read into memory before upload; the stream is closed
                // once it has been read.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(resultUri)) {
                    byte[] bytes = getBytes(inputStream);

                    imageUpload(bytes, resultUri);
                } catch (IOException e) {
                    // A read failure is only printed; the spinner was already hidden above, so the
                    // chain simply stops.
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Copies the stream into memory in reads of up to 1024 bytes until read returns -1. For
     * example, a 2500-byte image could arrive as 1024, 1024 and 452 bytes. The caller owns the
     * stream and closes it.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    private void imageUpload(byte[] bytes, Uri resultUri) {
        // The spinner is shown again, because the crop step hid it.
        progressBar.setVisibility(View.VISIBLE);
        // The part is always named "file" with the file name image.jpg and is labelled image/jpeg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "image.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        Call<UploadResponse> call = RetrofitInstance.getRetrofitInstance()
                .create(ApiInterface.class)
                .getUpload_Image(body);
        try {
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, so they can touch views directly.
            call.enqueue(new Callback<UploadResponse>() {
                @Override
                public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                    if (response.isSuccessful()) {

                        UploadResponse uploadResponseJson = response.body();
                        if (uploadResponseJson.getSuccess()) {
                            // The cropped local file is shown right away, before the profile
                            // update confirms it; a later successful update reloads the picture
                            // from the stored URL.
                            imgProf.setImageURI(resultUri);
                            imageUrl = uploadResponseJson.getData().getImage();
                            update_profile(imageUrl);
                        } else {
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                        }
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<UploadResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends {"profilePic": url} with the stored Token string as the Authorization header value.
     */
    private void update_profile(String imageUrl) {
        JsonObject Update = new JsonObject();
        Update.addProperty("profilePic", imageUrl);
        Call<JsonObject> call = RetrofitInstance.getRetrofitInstance()
                .create(ApiInterface.class)
                .Update_profile(allsharedpreference.getShared_String("Token"), Update);
        try {
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        // The raw body is mapped into UpdateProfileResponse to read its success
                        // flag and message.
                        UpdateProfileResponse updateProfileResponse = new Gson().fromJson(jsonObject, UpdateProfileResponse.class);
                        if (updateProfileResponse.getSuccess()) {
                            commonMethods.showToast("Updated Successfully");
                            // The URL is stored only on success, and load_Profile then fetches it
                            // through Picasso, replacing the local image set after the upload.
                            allsharedpreference.setShared_String("ProfilePic",imageUrl);
                            load_Profile();
                        } else {
                            commonMethods.showToast(updateProfileResponse.getMessage());
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        commonMethods.showToast(response.message());
                    }
                    // Runs after both branches, so the spinner is hidden on every HTTP response,
                    // whether or not it succeeded.
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    commonMethods.showToast(t.getMessage());
                    progressBar.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            commonMethods.showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

}
