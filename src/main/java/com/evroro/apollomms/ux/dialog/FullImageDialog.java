/*
 * Shows one stored image full screen and offers three actions: replace it, delete it or close the
 * dialog. newInstance keeps the image in memory and also as JSON in the arguments, and onCreate
 * parses it back when the field is empty after recreation. The picture is read from a fixed folder
 * on external storage by its file name. Replace and delete each dismiss the dialog, then hand the
 * image to the matching callback method.
 */
package com.evroro.apollomms.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Image;
import com.evroro.apollomms.interfaces.ImageInterface;
import com.evroro.apollomms.utils.Utils;
import com.bumptech.glide.Glide;

public class FullImageDialog extends DialogFragment implements View.OnClickListener {

    private View viewChange, viewDelete, viewClose;
    private Image image;
    private ImageView imageView;
    private ImageInterface imageInterface;

    public FullImageDialog() {
    }

    public static FullImageDialog newInstance(Image image, ImageInterface imageInterface) {
        Bundle args = new Bundle();
        args.putString("image", Utils.getGsonParser().toJson(image));
        FullImageDialog fragment = new FullImageDialog();
        fragment.setArguments(args);
        // The callback lives only in this field, so after system recreation it is null and the
        // replace and delete actions only close the dialog.
        fragment.imageInterface = imageInterface;
        fragment.image = image;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (image == null) {
            image = Utils.getGsonParser().fromJson(getArguments().getString("image"), Image.class);
        }
        setStyle(STYLE_NO_FRAME, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
// safety check
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Makes the window cover the whole screen and sets its enter and exit animation,
                // guarding against a missing dialog or window.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_image, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        // Views are looked up before setData, which needs imageView to be set.
        initData(view);
        setData();
        return view;
    }

    private void setData() {
        // The path is the external storage root plus "/ApolloMMS/Images/" plus the image name,
        // e.g. a.jpg gives that root followed by /ApolloMMS/Images/a.jpg; Glide loads it
        // asynchronously into imageView.
        Glide.with(getActivity()).load(Environment.getExternalStorageDirectory() + "/ApolloMMS/Images/" + image.getImageName()).into(imageView);
    }

    private void initData(View view) {
        viewChange = view.findViewById(R.id.view_change_image);
        viewDelete = view.findViewById(R.id.view_delete);
        viewClose = view.findViewById(R.id.view_close);
        imageView = view.findViewById(R.id.img_image);
        viewChange.setOnClickListener(this);
        viewDelete.setOnClickListener(this);
        viewClose.setOnClickListener(this);
    }

    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_change_image:
                // Each action closes the dialog first; the callback is only called when one was
                // supplied.
                this.dismiss();
                if (imageInterface != null) imageInterface.onImageSelected(image);
                break;
            case R.id.view_delete:
                this.dismiss();
                if (imageInterface != null) imageInterface.onImageDelete(image);
                break;
            case R.id.view_close:
                this.dismiss();
                break;
        }
    }
}
