package com.evroro.apollomms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroro.apollomms.entities.Notification;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.ux.fragment.AccountFragment;
import com.evroro.apollomms.ux.fragment.ChoiceFragment;
import com.evroro.apollomms.ux.fragment.NotificationFragment;
import com.evroro.apollomms.ux.fragment.NotifyInfoFragment;
import com.evroro.apollomms.ux.fragment.QuestionExamFragment;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {

    // The fragments show and hide these toolbar parts themselves.
    public Toolbar toolbar;
    public TextView txtTitle;
    public ImageView navigationBack;
    public View layout_back;
    public View icon_home;
    public View viewStep;
    public View viewInfo;
    public BottomNavigationView bottomBar;

    private View layoutHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        navigationBack = (ImageView) findViewById(R.id.navigationBack);
        layout_back = findViewById(R.id.layout_back);
        icon_home = findViewById(R.id.icon_home);
        viewStep = findViewById(R.id.viewStep);
        viewInfo = findViewById(R.id.viewInfo);
        bottomBar = (BottomNavigationView) findViewById(R.id.bottomBar);
        layoutHome = findViewById(R.id.layout_home);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        User user = SettingsMy.getActiveUser(this);
        if (user != null) {
            ((TextView) findViewById(R.id.txt_home_user)).setText("Xin chào " + user.getName());
        }

        bottomBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.tab_home:
                        onHomeSelected();
                        return true;
                    case R.id.tab_result:
                        replaceFragment(com.evroro.apollomms.ux.fragment.ResultFragment.newInstance(),
                                com.evroro.apollomms.ux.fragment.ResultFragment.class.getSimpleName());
                        return true;
                    case R.id.tab_account:
                        replaceFragment(AccountFragment.newInstance(), AccountFragment.class.getSimpleName());
                        return true;
                    default:
                        return false;
                }
            }
        });
        initHome();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showHome();
                }
            }
        });
        showHome();
    }

    // One entry of the home screen for each top-level screen.
    private void initHome() {
        // account, notices and exercises
        homeEntry(R.id.home_notification, new Runnable() {
            @Override
            public void run() {
                replaceFragment(NotificationFragment.newInstance(), NotificationFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_exercise, new Runnable() {
            @Override
            public void run() {
                replaceFragment(ChoiceFragment.newInstance(), ChoiceFragment.class.getSimpleName());
            }
        });
        // a new notice (MyFirebaseMessagingService's "send_noti") reloads the notices on screen
        LocalBroadcastManager.getInstance(this).registerReceiver(noticeReceiver, new IntentFilter(SettingsMy.SEND_NOTI));
        // end account, notices and exercises
        // sync
        // the data download: "0" (without sign-out) the company's data, "5" the provinces, districts and wards
        homeEntry(R.id.home_sync, new Runnable() {
            @Override
            public void run() {
                com.evroro.apollomms.ux.dialog.ProgressSyncDialog.newInstance(false, "0",
                        new com.evroro.apollomms.interfaces.SyncInterface() {
                            @Override
                            public void onSyncSuccess() {
                            }

                            @Override
                            public void onSyncFail() {
                            }
                        }).show(getSupportFragmentManager(), "ProgressSyncDialog");
            }
        });
        homeEntry(R.id.home_sync_address, new Runnable() {
            @Override
            public void run() {
                com.evroro.apollomms.ux.dialog.ProgressSyncDialog.newInstance(false, "5",
                        new com.evroro.apollomms.interfaces.SyncInterface() {
                            @Override
                            public void onSyncSuccess() {
                            }

                            @Override
                            public void onSyncFail() {
                            }
                        }).show(getSupportFragmentManager(), "ProgressSyncDialog");
            }
        });
        // end sync
        // visits
        // the customer list (by province, district, ward and name) and the display scoring list
        homeEntry(R.id.home_customers, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.ListCustomerFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.ListCustomerFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_display_scoring, new Runnable() {
            @Override
            public void run() {
                onSaleSelected();
            }
        });
        // end visits
        // programmes
        homeEntry(R.id.home_program_list, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.ListProgramFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.ListProgramFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_program_register, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.ListProgramDisplayFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.ListProgramDisplayFragment.class.getSimpleName());
            }
        });
        // end programmes
        // consumer orders
        // a customer's visit steps: the customer is chosen from the salesman's customers
        homeEntry(R.id.home_customer_steps, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.ChooseCustomerFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.ChooseCustomerFragment.class.getSimpleName());
            }
        });
        // the CRM's token, which the order screens read (SettingsMy.getSfToken)
        requestSfToken();
        // end consumer orders
        // visit steps, promotions and van stock
        // the active promotions (the local promotion tables) and the salesman's van stock
        homeEntry(R.id.home_sale_off, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.SaleOffFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.SaleOffFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_stock_vansale, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.ReportStockVanSaleFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.ReportStockVanSaleFragment.class.getSimpleName());
            }
        });
        // end visit steps, promotions and van stock
        // results and reports
        // the van orders of the cycle ("M") or of the week, the server's orders of the day, today's dispatch notes
        homeEntry(R.id.home_order_month, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.report_sale.ListOrderFragment.newInstance("M"),
                        com.evroro.apollomms.ux.fragment.report_sale.ListOrderFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_order_week, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.report_sale.ListOrderFragment.newInstance("W"),
                        com.evroro.apollomms.ux.fragment.report_sale.ListOrderFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_order_in_day, new Runnable() {
            @Override
            public void run() {
                onOrderInDaySelected(null);
            }
        });
        homeEntry(R.id.home_dispatch_notes, new Runnable() {
            @Override
            public void run() {
                replaceFragment(com.evroro.apollomms.ux.fragment.ListOrderInDaySalesmanFragment.newInstance(),
                        com.evroro.apollomms.ux.fragment.ListOrderInDaySalesmanFragment.class.getSimpleName());
            }
        });
        // end results and reports
    }

    private void homeEntry(int id, final Runnable open) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.run();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void onHomeSelected() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showHome();
    }

    private void showHome() {
        layoutHome.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("Trang chủ");
        navigationBack.setVisibility(View.GONE);
        icon_home.setVisibility(View.GONE);
        viewStep.setVisibility(View.GONE);
        viewInfo.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        selectTab(0);
        supportInvalidateOptionsMenu();
    }

    public void selectTab(int position) {
        bottomBar.getMenu().getItem(position).setChecked(true);
    }

    private void replaceFragment(Fragment newFragment, String tag) {
        if (newFragment != null) {
            layoutHome.setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setAllowOptimization(false);
            ft.addToBackStack(tag);
            ft.replace(R.id.main_content_frame, newFragment, tag).commit();
        } else {
            Timber.e(new RuntimeException(), "Replace fragments with null newFragment parameter.");
        }
    }

    // The photo screens hand their camera here: it starts once the CAMERA permission is granted.
    public void setCamera(Camera camera) {
        MainActivityPermissionsDispatcher.showCameraWithPermissionCheck(this, camera);
    }

    void showCamera(Camera camera) {
        camera.takePicture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //region Account, notices and exercises
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(NotificationFragment.class.getSimpleName());
            if (fragment != null && fragment.isVisible()) {
                ((NotificationFragment) fragment).loadNotice(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noticeReceiver);
        super.onDestroy();
    }

    public void setActionBarTitle(String title) {
        txtTitle.setText(title);
    }

    public void onNotifyInfoSelected(Notification notification) {
        replaceFragment(NotifyInfoFragment.newInstance(notification), NotifyInfoFragment.class.getSimpleName());
    }

    public void onQuestionSelected(TestExamResponse.TestExam.Exam exam) {
        replaceFragment(QuestionExamFragment.newInstance(exam), QuestionExamFragment.class.getSimpleName());
    }
    //endregion

    //region Sync

    //endregion

    //region Visits
    public void onSaleSelected() {
        replaceFragment(com.evroro.apollomms.ux.fragment.ListDisplayCustomerFragment.newInstance(),
                com.evroro.apollomms.ux.fragment.ListDisplayCustomerFragment.class.getSimpleName());
    }

    public void onSaleSelected(com.evroro.apollomms.entities.CustomerDisplay customerDisplay) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ListDisplayCustomerFragment.newInstance(customerDisplay),
                com.evroro.apollomms.ux.fragment.ListDisplayCustomerFragment.class.getSimpleName());
    }

    public void onImageShopSelected(com.evroro.apollomms.entities.CustomerDisplay customerDisplay) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ImageShopFragment.newInstance(customerDisplay),
                com.evroro.apollomms.ux.fragment.ImageShopFragment.class.getSimpleName());
    }

    public void onDisplayImageSelected(com.evroro.apollomms.entities.CustomerDisplay customerDisplay) {
        replaceFragment(com.evroro.apollomms.ux.fragment.DisplayImageFragment.newInstance(customerDisplay),
                com.evroro.apollomms.ux.fragment.DisplayImageFragment.class.getSimpleName());
    }

    public void onSummarySelected(com.evroro.apollomms.entities.CustomerDisplay customerDisplay) {
        replaceFragment(com.evroro.apollomms.ux.fragment.SummaryFragment.newInstance(customerDisplay),
                com.evroro.apollomms.ux.fragment.SummaryFragment.class.getSimpleName());
    }

    public void onCheckoutSelected(com.evroro.apollomms.entities.CustomerDisplay customerDisplay) {
        replaceFragment(com.evroro.apollomms.ux.fragment.CheckoutFragment.newInstance(customerDisplay),
                com.evroro.apollomms.ux.fragment.CheckoutFragment.class.getSimpleName());
    }

    public void onAddNewCust() {
        replaceFragment(com.evroro.apollomms.ux.fragment.NewCustomerFragment.newInstance(),
                com.evroro.apollomms.ux.fragment.NewCustomerFragment.class.getSimpleName());
    }
    //endregion

    //region Programmes
    public void onProgramInfoSelected(com.evroro.apollomms.entities.OM_Display display) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ProgramInfoFragment.newInstance(display),
                com.evroro.apollomms.ux.fragment.ProgramInfoFragment.class.getSimpleName());
    }

    public void onProgramDisplaySelected(com.evroro.apollomms.entities.OM_Display display) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ProgramDisplayFragment.newInstance(display),
                com.evroro.apollomms.ux.fragment.ProgramDisplayFragment.class.getSimpleName());
    }

    public void onCustomerRegisteredSelected(com.evroro.apollomms.entities.OM_Display display) {
        replaceFragment(com.evroro.apollomms.ux.fragment.UpdateListRegisterProgramFragment.newInstance(display),
                com.evroro.apollomms.ux.fragment.UpdateListRegisterProgramFragment.class.getSimpleName());
    }

    public void onProgramRegisterSelected(com.evroro.apollomms.entities.OM_Display display, boolean isNew) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ListRegisterProgramFragment.newInstance(display, isNew),
                com.evroro.apollomms.ux.fragment.ListRegisterProgramFragment.class.getSimpleName());
    }

    // the customers chosen in ListRegisterProgramFragment, to confirm
    public void onConfirmRegisterSelected(com.evroro.apollomms.entities.OM_Display display,
                                          java.util.List<com.evroro.apollomms.entities.CustomerRegister> customerRegisters) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragment.newInstance(display, customerRegisters),
                com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragment.class.getSimpleName());
    }
    //endregion

    //region Consumer orders
    public void on8StepsSelected(com.evroro.apollomms.entities.Customer customer) {
        replaceFragment(com.evroro.apollomms.ux.fragment.CustomerStepsFragment.newInstance(customer),
                com.evroro.apollomms.ux.fragment.CustomerStepsFragment.class.getSimpleName());
    }

    public void onOrder2Selected(com.evroro.apollomms.entities.Customer customer) {
        replaceFragment(com.evroro.apollomms.ux.fragment.Order2Fragment.newInstance(customer),
                com.evroro.apollomms.ux.fragment.Order2Fragment.class.getSimpleName());
    }

    public void onOrder2Selected(com.evroro.apollomms.entities.Customer customer, String phone, boolean isDataCheckLead, boolean isDataCheckAcc) {
        replaceFragment(com.evroro.apollomms.ux.fragment.Order2Fragment.newInstance(customer, phone, isDataCheckLead, isDataCheckAcc),
                com.evroro.apollomms.ux.fragment.Order2Fragment.class.getSimpleName());
    }

    public void onAdd(com.evroro.apollomms.entities.Customer customer, String phone) {
        replaceFragment(com.evroro.apollomms.ux.dialog.AddNewCustomerDialogFragment.newInstance(customer, phone),
                com.evroro.apollomms.ux.dialog.AddNewCustomerDialogFragment.class.getSimpleName());
    }

    public void onOrder1Selected(com.evroro.apollomms.entities.Customer customer, com.evroro.apollomms.entities.Consumer consumer) {
        replaceFragment(com.evroro.apollomms.ux.fragment.Order1Fragment.newInstance(customer, consumer),
                com.evroro.apollomms.ux.fragment.Order1Fragment.class.getSimpleName());
    }

    public void onChooseGiftSelected(com.evroro.apollomms.entities.Customer customer, com.evroro.apollomms.entities.Consumer consumer) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ChooseGiftFragment.newInstance(customer, consumer),
                com.evroro.apollomms.ux.fragment.ChooseGiftFragment.class.getSimpleName());
    }

    // The CRM's sign-in (OAuth password grant with the salesman's user and password) gives the token of its REST calls.
    private void requestSfToken() {
        User user = SettingsMy.getActiveUser(this);
        if (user == null) {
            return;
        }
        String body = "grant_type=password&username=" + android.net.Uri.encode(user.getUserCode())
                + "&password=" + android.net.Uri.encode(user.getPassword());
        com.evroro.apollomms.api.GsonRequest<com.evroro.apollomms.entities.SFToken> request = new com.evroro.apollomms.api.GsonRequest<>(
                com.android.volley.Request.Method.POST, EndPoints.SF_TOKEN, body, com.evroro.apollomms.entities.SFToken.class,
                new com.android.volley.Response.Listener<com.evroro.apollomms.entities.SFToken>() {
                    @Override
                    public void onResponse(com.evroro.apollomms.entities.SFToken token) {
                        SettingsMy.setSfToken(token);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        com.evroro.apollomms.utils.MsgUtils.logAndShowErrorMessage(MainActivity.this, error);
                    }
                }, getSupportFragmentManager(), null, true);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }
    //endregion

    //region Visit steps, promotions and van stock
    public void onSaleOffDetailSelected(com.evroro.apollomms.entities.PromotionEvent promotionEvent) {
        replaceFragment(com.evroro.apollomms.ux.fragment.SaleOffDetailFragment.newInstance(promotionEvent),
                com.evroro.apollomms.ux.fragment.SaleOffDetailFragment.class.getSimpleName());
    }

    // the visit steps of a customer (CustomerStepsFragment): POSM photos and the delivery of its order
    public void onPOSMSelected(com.evroro.apollomms.entities.Customer customer) {
        replaceFragment(com.evroro.apollomms.ux.fragment.POSMFragment.newInstance(customer),
                com.evroro.apollomms.ux.fragment.POSMFragment.class.getSimpleName());
    }

    public void onShipSelected(com.evroro.apollomms.entities.Customer customer, String note, String date) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ShipFragment.newInstance(customer, note, date),
                com.evroro.apollomms.ux.fragment.ShipFragment.class.getSimpleName());
    }
    //endregion

    //region Results and reports
    public void onResultViaProgramDisplaySelected() {
        replaceFragment(com.evroro.apollomms.ux.fragment.ResultViaProgramDisplayFragment.newInstance(),
                com.evroro.apollomms.ux.fragment.ResultViaProgramDisplayFragment.class.getSimpleName());
    }

    public void onResultViaDrugStoreSelected() {
        replaceFragment(com.evroro.apollomms.ux.fragment.ResultViaDrugStoreFragment.newInstance(),
                com.evroro.apollomms.ux.fragment.ResultViaDrugStoreFragment.class.getSimpleName());
    }

    public void onResultSMSSelected(com.evroro.apollomms.entities.DrugStoreChild child, com.evroro.apollomms.entities.DrugStore store) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ResultSMSFragment.newInstance(store, child),
                com.evroro.apollomms.ux.fragment.ResultSMSFragment.class.getSimpleName());
    }

    public void onReportDrugStoreDetail(com.evroro.apollomms.entities.DrugStoreChild child) {
        replaceFragment(com.evroro.apollomms.ux.fragment.ResultViaDrugStoreDetailFragment.newInstance(child),
                com.evroro.apollomms.ux.fragment.ResultViaDrugStoreDetailFragment.class.getSimpleName());
    }

    // the server's orders of the day ("D"): of every customer (null, from home) or of one (the customer's visit steps)
    public void onOrderInDaySelected(com.evroro.apollomms.entities.Customer customer) {
        replaceFragment(com.evroro.apollomms.ux.fragment.report_sale.OrderInDayFragment.newInstance("D", customer),
                com.evroro.apollomms.ux.fragment.report_sale.OrderInDayFragment.class.getSimpleName());
    }

    public void onOrderDetailSelected(com.evroro.apollomms.entities.CartItem item) {
        replaceFragment(com.evroro.apollomms.ux.fragment.report_sale.OrderDetailReportFragment.newInstance(item),
                com.evroro.apollomms.ux.fragment.report_sale.OrderDetailReportFragment.class.getSimpleName());
    }
    //endregion

    public void logout() {
        LoginPageActivity.logoutUser(this);
        Intent intent = new Intent(this, LoginPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
