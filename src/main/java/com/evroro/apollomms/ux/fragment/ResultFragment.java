/*
 * Shows a result menu with two entries, by program display and by drug store, and each entry
 * passes control to a MainActivity handler. onCreateView configures MainActivity's title bar and,
 * unlike the other screens here, keeps the bottom bar visible. It then binds the layout, which
 * wires the two entries to onResultProgramSelected and onResultDrugStoreSelected.
 */
package com.evroro.apollomms.ux.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.interfaces.OnSingleClickListener;

public class ResultFragment extends Fragment {

    /**
     * Creates the fragment with an empty arguments Bundle, since it takes no input.
     */
    public static ResultFragment newInstance() {
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called to hide the toolbar actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_report, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Kết quả");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Binding attaches the click handlers for the two result views; it must run on the
        // inflated view before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Called by the binding when the program result view is clicked.
     */
    void onResultProgramSelected() {
        ((MainActivity) getActivity()).onResultViaProgramDisplaySelected();
    }

    /**
     * Called by the binding when the drug store result view is clicked.
     */
    void onResultDrugStoreSelected() {
        ((MainActivity) getActivity()).onResultViaDrugStoreSelected();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides every toolbar action while this menu is shown.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
