/*
 * Shows the signed-in user's account screen with the name, a hotline line and the app version,
 * plus actions to log out, export the local database and change the password. onCreate loads the
 * active user. onCreateView sets up the host MainActivity's toolbar and bottom bar, binds views
 * through ButterKnife, and fills the texts. Logging out asks for confirmation and then, if a
 * network is available, runs a sync dialog; the user is logged out only when that sync succeeds.
 * Exporting copies the app database into a cache folder under a per-user, per-day file name and
 * uploads the copy.
 */
package com.evroro.apollomms.ux.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.MyApplication;
import com.evroro.apollomms.R;
import com.evroro.apollomms.SettingsMy;
import com.evroro.apollomms.api.QueryAPI;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.OnSingleClickListener;
import com.evroro.apollomms.interfaces.PopupInterface;
import com.evroro.apollomms.interfaces.SyncInterface;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.utils.Utils;
import com.evroro.apollomms.ux.dialog.ProgressSyncDialog;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class AccountFragment extends Fragment{
    // Views are bound by AccountFragment_ViewBinding
    public TextView tvName;

    public TextView tvPhone;

    public Button btnLogOut;

    public TextView tvVersion;

    public TextView tvExport;

    public TextView tvChangePass;

    /**
     * Loaded once in onCreate and then used for the displayed name, the export file name, the
     * upload and the password dialog.
     */
    private User user;
    // Progress Dialog
    private ProgressDialog progressDialog;

    public AccountFragment() {
    }

    /**
     * The arguments bundle stays empty; the fragment reads the user from SettingsMy.
     */
    public static AccountFragment newInstance() {
        
        Bundle args = new Bundle();
        
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The user is read only when the fragment is created, so a user change shows up only after
        // the fragment is recreated.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each cast below assumes the host is MainActivity. The step view is made INVISIBLE rather
        // than GONE, so it keeps its space while the bottom bar is shown.
        View v = inflater.inflate(R.layout.fragment_acount, container, false);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setText("Tài khoản");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity)getActivity()).bottomBar.setVisibility(View.VISIBLE);

        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });

        // initData must come first, because ButterKnife.bind assigns the text views that setUser
        // writes to.
        initData(v);
        setUser(user);
        return v;
    }

    private void setUser(User user){
        // Any exception here, including one from a null user, becomes a long toast and a log entry
        // tagged Account_setUser instead of breaking view creation.
        try {
            tvName.setText(user.getName());
            tvPhone.setText("Hotline: 0900 000 000");
            tvVersion.setText("Phiên bản: " + getVersion());
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            SettingsMy.insertLog(getContext(), "", "Account_setUser", ex.toString(), Utils.getCurrentTime(), "");
        }
    }
    /**
     * Looks up this app's own package with no flags and returns its versionName, or an empty
     * string when the lookup throws NameNotFoundException.
     */
    public String getVersion() {
        String version = "";
        PackageInfo packageinfo = null;
        try {
            packageinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Called through the binding's click listener on btn_logout.
     */
    void onBtnLogOutOnclick(){
        showDialog();
    }
    /**
     * Called through the binding's click listener on tv_export.
     */
    void onExportOnclick(){
        exportDB3();
    }
    void onChangePassOnclick(){
        // Hands the current user to the password dialog.
        ChangePasswordFragment.newInstance(user).show(getFragmentManager(), ChangePasswordFragment.class.getSimpleName());
    }
    private void initData(View v) {
        ButterKnife.bind(this, v);
        progressDialog = Utils.generateprogressDialog(getActivity(), false, "Đang tải");
    }

    private void showDialog(){
        // Only the confirm choice (yesOption) does anything; cancelling and the other callbacks
        // leave the user signed in.
        YesNoDialog.newInstance("Thông báo","Bạn có chắc chắn muốn đăng xuất không?", new PopupInterface() {
            @Override
            public void yesOption() {
                createSyncData();
            }
            @Override
            public void noOption() {

            }
            @Override
            public void successDialog() {

            }
            @Override
            public void warnDialog() {

            }
        },"Đồng ý","Hủy bỏ").show(getFragmentManager(),YesNoDialog.class.getSimpleName());
    }

    /**
     * A successful sync clears the stored user id and logs out through MainActivity; a failed sync
     * does nothing, so the user stays signed in.
     */
    private void createSyncData() {
        if (Utils.checkNetwork(getActivity())) {
            ProgressSyncDialog.newInstance(true, "0", new SyncInterface() {
                @Override
                public void onSyncSuccess() {
                    SettingsMy.setUserUIID("");
                    ((MainActivity) getActivity()).logout();
                }

                @Override
                public void onSyncFail() {

                }
            }).show(getFragmentManager(), ProgressSyncDialog.class.getSimpleName());
        } else {
            // Without a network the sync is not attempted and the user only sees a warning.
            WarnDialog.newInstance("Thông báo", getResources().getString(R.string.Your_network_has_problem_Please_check_again), new PopupInterface() {
                @Override
                public void yesOption() {

                }
                @Override
                public void noOption() {

                }
                @Override
                public void successDialog() {

                }
                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), WarnDialog.class.getSimpleName());
        }
    }
    /**
     * Copies the app database to a cache file and uploads it; each step continues only as far as
     * the previous one succeeded.
     */
    private void exportDB3() {
        String folderPath =  getActivity().getCacheDir().toString()+ "/ApolloMMS/DB/";
        File fileFolder = new File(folderPath);
        // The first run creates the folder, and later runs delete the files already in it, so old
        // exports are cleared before the new copy is written.
        if(!fileFolder.exists())
        {
            fileFolder.mkdirs();
        }else {
            File[] filesDelete = fileFolder.listFiles();
            for (File file:filesDelete
            ) {
                file.delete();
            }
        }
        // Example: user code NV01 and a day number of 123 give NV01_123.db; the same day number is
        // passed to the upload below.
        final String dbName = user.getUserCode()+"_"+Utils.getDayNBR() + ".db";
        try {
            // Copies dmsapollo.db byte for byte in 1 KB chunks; read returns -1 at the end of the
            // file, which stops the loop. An IOException is only logged.
            File currentDB = new File(getActivity().getDatabasePath("dmsapollo.db").getAbsolutePath());
            String out = folderPath + File.separator + dbName;
            FileInputStream fis = new FileInputStream(currentDB);
            OutputStream output = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();

        } catch (IOException e) {
            Log.e("dbBackup:",e.getMessage());
        }

        File f = new File(folderPath);
        if (f.exists()) {

            // Lists the folder again, matching only the new name and ignoring case, so files holds
            // the fresh copy or is empty if the copy failed.
            File[] files = f.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.equalsIgnoreCase(dbName);
                }
            });
            // The upload needs both the copied file and a working network; otherwise the export
            // ends with no message.
            if(files.length != 0 && Utils.checkNetwork(getActivity())){
                final HashMap<String, String> body = new HashMap<>();
                // Sends the file with an empty body map, the user code and the day number, then
                // toasts either success or the error's message.
                QueryAPI.getInstance().uploadFileData(files, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                    @Override
                    public void onCompletion(QueryAPI.ApiResult result) {
                        Toast.makeText(getActivity(),"Export thành công",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(QueryAPI.ApiResult error) {
                        Toast.makeText(getActivity(),error.message,Toast.LENGTH_SHORT).show();
                    }
                },body,user.getUserCode(),Utils.getDayNBR());
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).selectTab(2);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides six host menu actions on this screen; findItem assumes the menu defines each of
        // these ids.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
    @Override
    public void onStop() {
        // Cancels requests queued under the main_activity_requests tag before the fragment stops.
        MyApplication.getInstance().cancelPendingRequests("main_activity_requests");
        super.onStop();
    }
}
