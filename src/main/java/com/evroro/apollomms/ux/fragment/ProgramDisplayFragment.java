/*
 * Shows one display programme read-only: its description, document name, video link, registration
 * period and display period from OM_Display, plus a horizontal strip of sample images. The image
 * URLs come from GetListImageDisplay rows, each prefixed with EndPoints.API_URL. As with the other
 * screens, newInstance stores the programme both in a field and as Gson JSON, and onCreate
 * restores it from the JSON after a recreation. onTvFileClick and onTvYoutubeClick open the
 * document and the video in an outside viewer whenever the matching value is not empty.
 */
package com.evroro.apollomms.ux.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evroro.apollomms.EndPoints;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.database.Database;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.adapter.ImageLoadingRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A programme's structure: its text, registration and display dates, its document (DisplayInfo, a file of the
 * company server), its introduction video (VideoInfo) and its sample images (OM_DisplayImage).
 */
public class ProgramDisplayFragment extends Fragment {

    /**
     * These public view fields are read by setData and loadImage.
     */
    public TextView tvTimeDisplay;
    public TextView tvTimeRegister;
    public TextView tvProgram;
    public TextView tvFile;
    public TextView tvYoutube;
    public RecyclerView recycleview_image;

    private OM_Display om_display;
    private SQLiteDatabase database;

    public static ProgramDisplayFragment newInstance(OM_Display om_display) {
        ProgramDisplayFragment fragment = new ProgramDisplayFragment();
        Bundle args = new Bundle();
        args.putString("om_display", Utils.getGsonParser().toJson(om_display));
        fragment.setArguments(args);
        fragment.om_display = om_display;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system rebuilt the fragment, so the programme is
        // restored from the JSON argument.
        if (om_display == null) {
            om_display = Utils.getGsonParser().fromJson(getArguments().getString("om_display"), OM_Display.class);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_display, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Cơ cấu chương trình");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Runs before setData and loadImage, both of which use the view fields.
        ButterKnife.bind(this, view);
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        // A horizontal layout manager makes the sample images scroll sideways.
        recycleview_image.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        setData();
        loadImage();
        return view;
    }

    /**
     * The description, file and video texts are set outside the try, so they always show. All four
     * dates share one try, so if any conversion throws, the dates after it stay as the layout left
     * them. For example, a bad RegEndDate means neither period is written.
     */
    private void setData() {
        tvProgram.setText(om_display.getDescr());
        tvFile.setText(om_display.getDisplayInfo());
        tvYoutube.setText(om_display.getVideoInfo());
        try {
            tvTimeRegister.setText(Utils.convertDateString4(om_display.getRegStartDate())
                    + " - " + Utils.convertDateString4(om_display.getRegEndDate()));
            tvTimeDisplay.setText(Utils.convertDateString4(om_display.getDisplayStartDate())
                    + " - " + Utils.convertDateString4(om_display.getDisplayEndDate()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends each ImageURL to API_URL with no separator added, so a row img/a.jpg becomes API_URL
     * followed directly by img/a.jpg.
     */
    private void loadImage() {
        List<String> images = new ArrayList<>();
        try {
            database.beginTransaction();
            String sql = getString(R.string.GetListImageDisplay)
                    .replace("@DisplayCode", "'" + String.valueOf(om_display.getDisplayCode()).replace("'", "''") + "'");
            Cursor cursor = database.rawQuery(sql, null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                images.add(EndPoints.API_URL + cursor.getString(cursor.getColumnIndex("ImageURL")));
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        } finally {
            database.endTransaction();
            // Setting the adapter in finally gives the strip an adapter even when the query fails,
            // with the partial or empty list.
            recycleview_image.setAdapter(new ImageLoadingRecycleviewAdapter(getActivity(), images));
        }
    }

    /**
     * Builds the document URL by formatting EndPoints.FILE with "Display" and the file name.
     * TextUtils.isEmpty also treats null as empty, so a missing name does nothing.
     */
    void onTvFileClick() {
        if (!TextUtils.isEmpty(om_display.getDisplayInfo())) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(EndPoints.FILE, "Display", om_display.getDisplayInfo()))));
        }
    }

    /**
     * The video info is parsed as a URI as it stands, and the system chooses the app that opens
     * it.
     */
    void onTvYoutubeClick() {
        if (!TextUtils.isEmpty(om_display.getVideoInfo())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(om_display.getVideoInfo())));
        }
    }

    /**
     * Hides the six toolbar items, which do not apply on this screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
