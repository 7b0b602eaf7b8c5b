/*
 * A profile editor that lets the user pick an image through a system chooser and edit a name and
 * mood, then pushes them to display views in the hosting activity's layout. onCreate stores those
 * activity views in static fields, so the activity layout must already contain them when the
 * fragment is created; onCreateView then wires the editing views. A picked image is shown at once
 * and written as a JPEG to app-private storage, and its directory path is placed in
 * MainActivity.profileImageDir. Submitting copies the texts that aren't blank to the display views
 * and saves the name and mood they show, and that path, in the "userInfo" preferences.
 */
package com.zenvavex.tiwari.bluepayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class menu_settings extends Fragment {
    /**
     * Request code that tags the chooser launch so onActivityResult can tell its result apart.
     */
    private final static int PICK_IMAGE = 1;
    /**
     * Stays null until a pick succeeds, so submit leaves the displayed picture untouched until
     * then.
     */
    Uri imageUri;
    private static ImageView profileImage, submitButton;
    private static EditText userName, userMood;


    public static ImageView profileDisplay;
    public static TextView userNameDisplay, userMoodDisplay;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.side_nav_settings, container, false);
        profileImage = view.findViewById(R.id.profile);
        userName = view.findViewById(R.id.username);
        userMood = view.findViewById(R.id.mood);
        submitButton = view.findViewById(R.id.updateDataButton);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(i, "Select Profile Pic"), PICK_IMAGE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUri != null) {
                    profileDisplay.setImageURI(imageUri);
                }
                // A blank field keeps the display text and the saved value. The entered text also
                // becomes the hint.
                if(!userName.getText().toString().trim().isEmpty()) {
                    userNameDisplay.setText(userName.getText().toString());
                    userName.setHint(userName.getText().toString());
                }
                if(!userMood.getText().toString().trim().isEmpty()) {
                    userMoodDisplay.setText(userMood.getText().toString());
                    userMood.setHint(userMood.getText().toString());
                }
                Toast.makeText(getContext(), "Profile Updated", Toast.LENGTH_LONG).show();
                SharedPreferences pref = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("username", userNameDisplay.getText().toString());
                editor.putString("mood", userMoodDisplay.getText().toString());
                // Stores whatever MainActivity.profileImageDir holds, the directory written by
                // saveImage rather than imageUri.
                editor.putString("imageUri", MainActivity.profileImageDir);
                editor.commit();


            }
        });

        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileDisplay = getActivity().findViewById(R.id.profileDisplay);
        userNameDisplay = getActivity().findViewById(R.id.userNameDisplay);
        userMoodDisplay = getActivity().findViewById(R.id.moodDisplay);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; on RESULT_OK the returned Intent's
        // data is taken as the image URI.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            try {
                // The bitmap is decoded first, so an IOException here skips both showing and
                // saving the image.
                Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContext().getContentResolver(), imageUri);
                profileImage.setImageURI(imageUri);
                saveImage(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String saveImage(Bitmap finalBitmap) {


        ContextWrapper cw = new ContextWrapper(getContext());

        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Always the same file name, so each new pick overwrites the previous profile image.
        File mypath = new File(directory,"profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);

            // Quality 3 on the 0–100 JPEG scale compresses very heavily.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 3, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("Path-----", directory.getAbsolutePath());
        // Publishes the directory, not the file; readers must append "profile.jpg" themselves.
        MainActivity.profileImageDir = directory.getAbsolutePath();
        return directory.getAbsolutePath();
    }

    private Bitmap decodeFile(File f) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves until another halving would drop either side below 70: 500x300 goes to
            // 250x150 (scale 2), then 125x75 (scale 4), and stops because 62 < 70.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The second pass decodes at 1/scale of each dimension.
            o2.inSampleSize = scale;
            return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        // Reached only when the file cannot be opened.
        return null;
    }

}
