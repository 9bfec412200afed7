/*
 * Shows the full text of one notification as HTML with clickable links, and sets up MainActivity's
 * toolbar as a detail screen whose back control calls onBackPressed. newInstance stores the
 * notification's full description and image value in the arguments. onCreateView renders the
 * description, and onViewFileOnclick, wired up by the binding class, opens a URL built from the
 * image value. Without a notification the arguments are empty and no text is shown.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.entities.Notification;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.Utils;

import timber.log.Timber;

public class NotifyInfoFragment extends Fragment {
    private static final String PAGE_NOTIFY = "page_notify";
    private static final String PAGE_NOTIFY_IMAGE = "page_notify_image";
    //BINDING VIEWS
    public View viewFile;


    //VIEWS
    public TextView pageContent;
    //FIELDS
    private ProgressDialog progressDialog;

    public NotifyInfoFragment() {
        // Required empty public constructor

    }

    /**
     * Only the full description and the image value are kept; no other notification field is used
     * on this screen.
     */
    public static NotifyInfoFragment newInstance(Notification noti) {
        final Bundle args = new Bundle();
        final NotifyInfoFragment fragment = new NotifyInfoFragment();
        if (noti != null) {
            args.putString(PAGE_NOTIFY, noti.getTotalDescr());
            args.putString(PAGE_NOTIFY_IMAGE, String.valueOf(noti.getImage()));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onPrepareOptionsMenu hide the action items while this screen is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("%s - onCreateView", getClass().getSimpleName());

        View view = inflater.inflate(R.layout.fragment_noty_info, container, false);

        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setImageResource(R.drawable.ic_chevron_left);
        ((MainActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.Notify));
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Only viewFile is bound here; pageContent is looked up directly just below.
        ButterKnife.bind(this, view);
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        pageContent = (TextView) view.findViewById(R.id.txt_content);
        final Bundle args = getArguments();
        // Text is rendered only when the arguments carry a description.
        if (args != null && args.containsKey(PAGE_NOTIFY)) {
            SpannableString spannableString;
            // Html.fromHtml with a flags argument exists from API 24, and older devices use the
            // single-argument form. Either result goes through Utils.safeURLSpanLinks before it is
            // displayed.
            if(Build.VERSION.SDK_INT >= 24) {
                spannableString= Utils.safeURLSpanLinks(Html.fromHtml(args.getString(PAGE_NOTIFY), Html.FROM_HTML_MODE_LEGACY), getActivity());
            } else {
                spannableString= Utils.safeURLSpanLinks(Html.fromHtml(args.getString(PAGE_NOTIFY)), getActivity());
            }
            // LinkMovementMethod makes the link spans in the text respond to taps.
            pageContent.setMovementMethod(LinkMovementMethod.getInstance());
            pageContent.setText(spannableString);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels the progress dialog if one was created, so it is not left on screen after the
        // fragment stops.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onStop();
    }

    //ON BUTTONS CLICK
    void onViewFileOnclick() {
        // Opens an ACTION_VIEW intent for the URL formed from EndPoints.FILE, the literal "Notice"
        // and the stored image value.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(EndPoints.FILE, "Notice", getArguments().getString(PAGE_NOTIFY_IMAGE)))));
    }

    /**
     * Hides all six action items, so this screen offers no menu actions.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu_) {
        super.onPrepareOptionsMenu(menu_);

        menu_.findItem(R.id.action_add_customer).setVisible(false);
        menu_.findItem(R.id.action_refresh).setVisible(false);
        menu_.findItem(R.id.action_setting).setVisible(false);
        menu_.findItem(R.id.action_edit).setVisible(false);
        menu_.findItem(R.id.action_delete).setVisible(false);
        menu_.findItem(R.id.action_synced).setVisible(false);
    }
}
