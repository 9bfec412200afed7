/*
 * Hosts the home screen and one fragment container, and moves the user between screens by
 * replacing the fragment in that container and pushing each change onto the back stack. The home
 * entries, the bottom tabs and most public on...Selected methods build a fragment with its data
 * and pass it to replaceFragment, which hides the home layout. A back-stack listener brings the
 * home layout and its toolbar state back once the stack is empty again. Fragments set their own
 * title and back button through the public toolbar fields. onCreate finds the views before
 * initHome attaches click listeners to them, registers a local notice receiver that onDestroy
 * unregisters, and starts the CRM token request whose result SettingsMy keeps.
 */
package com.evroro.apollomms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evroro.apollomms.api.GsonRequest;
import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.CustomerDisplay;
import com.evroro.apollomms.entities.CustomerRegister;
import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;
import com.evroro.apollomms.entities.Notification;
import com.evroro.apollomms.entities.OM_Display;
import com.evroro.apollomms.entities.PromotionEvent;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.TestExamResponse;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.interfaces.SyncInterface;
import com.evroro.apollomms.utils.Camera;
import com.evroro.apollomms.utils.MsgUtils;
import com.evroro.apollomms.ux.dialog.AddNewCustomerDialogFragment;
import com.evroro.apollomms.ux.dialog.ProgressSyncDialog;
import com.evroro.apollomms.ux.fragment.AccountFragment;
import com.evroro.apollomms.ux.fragment.CheckoutFragment;
import com.evroro.apollomms.ux.fragment.ChoiceFragment;
import com.evroro.apollomms.ux.fragment.ChooseCustomerFragment;
import com.evroro.apollomms.ux.fragment.ChooseGiftFragment;
import com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragment;
import com.evroro.apollomms.ux.fragment.CustomerStepsFragment;
import com.evroro.apollomms.ux.fragment.DisplayImageFragment;
import com.evroro.apollomms.ux.fragment.ImageShopFragment;
import com.evroro.apollomms.ux.fragment.ListCustomerFragment;
import com.evroro.apollomms.ux.fragment.ListDisplayCustomerFragment;
import com.evroro.apollomms.ux.fragment.ListOrderInDaySalesmanFragment;
import com.evroro.apollomms.ux.fragment.ListProgramDisplayFragment;
import com.evroro.apollomms.ux.fragment.ListProgramFragment;
import com.evroro.apollomms.ux.fragment.ListRegisterProgramFragment;
import com.evroro.apollomms.ux.fragment.NewCustomerFragment;
import com.evroro.apollomms.ux.fragment.NotificationFragment;
import com.evroro.apollomms.ux.fragment.NotifyInfoFragment;
import com.evroro.apollomms.ux.fragment.Order1Fragment;
import com.evroro.apollomms.ux.fragment.Order2Fragment;
import com.evroro.apollomms.ux.fragment.POSMFragment;
import com.evroro.apollomms.ux.fragment.ProgramDisplayFragment;
import com.evroro.apollomms.ux.fragment.ProgramInfoFragment;
import com.evroro.apollomms.ux.fragment.QuestionExamFragment;
import com.evroro.apollomms.ux.fragment.ReportStockVanSaleFragment;
import com.evroro.apollomms.ux.fragment.ResultFragment;
import com.evroro.apollomms.ux.fragment.ResultSMSFragment;
import com.evroro.apollomms.ux.fragment.ResultViaDrugStoreDetailFragment;
import com.evroro.apollomms.ux.fragment.ResultViaDrugStoreFragment;
import com.evroro.apollomms.ux.fragment.ResultViaProgramDisplayFragment;
import com.evroro.apollomms.ux.fragment.SaleOffDetailFragment;
import com.evroro.apollomms.ux.fragment.SaleOffFragment;
import com.evroro.apollomms.ux.fragment.ShipFragment;
import com.evroro.apollomms.ux.fragment.SummaryFragment;
import com.evroro.apollomms.ux.fragment.UpdateListRegisterProgramFragment;
import com.evroro.apollomms.ux.fragment.report_sale.ListOrderFragment;
import com.evroro.apollomms.ux.fragment.report_sale.OrderDetailReportFragment;
import com.evroro.apollomms.ux.fragment.report_sale.OrderInDayFragment;

import timber.log.Timber;

/**
 * Fragments such as ChooseGiftFragment cast their activity to this class to reach the toolbar
 * fields and the navigation methods, so those fragments only work when hosted here.
 */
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

    /**
     * Visible only while no screen is on the back stack: replaceFragment hides it and showHome
     * shows it again.
     */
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
        // the word beside the back shape shows and hides with it
        final View backWord = findViewById(R.id.txt_back);
        // A global layout callback runs after every layout pass. The back word therefore follows
        // navigationBack's visibility whichever fragment changed it, and no fragment has to hide
        // or show the word itself.
        navigationBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backWord.setVisibility(navigationBack.getVisibility());
            }
        });

        // The toolbar becomes the action bar so onCreateOptionsMenu inflates into it. The built-in
        // title is turned off because txtTitle carries the title text.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // With no active user the greeting keeps its text from the layout.
        User user = SettingsMy.getActiveUser(this);
        if (user != null) {
            ((TextView) findViewById(R.id.txt_home_user)).setText("Xin chào " + user.getName());
        }

        // Returning true marks the tapped tab as checked, while false for an unknown id leaves the
        // selection as it was. The result and account tabs push a back-stack entry like any other
        // screen, so tapping one twice stacks two entries.
        bottomBar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.tab_home:
                        onHomeSelected();
                        return true;
                    case R.id.tab_result:
                        replaceFragment(ResultFragment.newInstance(),
                                ResultFragment.class.getSimpleName());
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
        // Back presses and pops both end up here. When the last entry is gone, the home layout and
        // the home toolbar state are restored.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showHome();
                }
            }
        });
        // The home state is also applied on a fresh start, because the listener only runs when the
        // stack changes.
        showHome();
        // a screen that Android brought back (the device turned) stays over the home screen
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            layoutHome.setVisibility(View.GONE);
        }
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
                // Both callbacks are empty, so the home screen stays as it is whether the download
                // succeeds or fails.
                ProgressSyncDialog.newInstance(false, "0",
                        new SyncInterface() {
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
                ProgressSyncDialog.newInstance(false, "5",
                        new SyncInterface() {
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
                replaceFragment(ListCustomerFragment.newInstance(),
                        ListCustomerFragment.class.getSimpleName());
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
                replaceFragment(ListProgramFragment.newInstance(),
                        ListProgramFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_program_register, new Runnable() {
            @Override
            public void run() {
                replaceFragment(ListProgramDisplayFragment.newInstance(),
                        ListProgramDisplayFragment.class.getSimpleName());
            }
        });
        // end programmes
        // consumer orders
        // a customer's visit steps: the customer is chosen from the salesman's customers
        homeEntry(R.id.home_customer_steps, new Runnable() {
            @Override
            public void run() {
                replaceFragment(ChooseCustomerFragment.newInstance(),
                        ChooseCustomerFragment.class.getSimpleName());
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
                replaceFragment(SaleOffFragment.newInstance(),
                        SaleOffFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_stock_vansale, new Runnable() {
            @Override
            public void run() {
                replaceFragment(ReportStockVanSaleFragment.newInstance(),
                        ReportStockVanSaleFragment.class.getSimpleName());
            }
        });
        // end visit steps, promotions and van stock
        // results and reports
        // the van orders of the cycle ("M") or of the week, the server's orders of the day, today's dispatch notes
        homeEntry(R.id.home_order_month, new Runnable() {
            @Override
            public void run() {
                replaceFragment(ListOrderFragment.newInstance("M"),
                        ListOrderFragment.class.getSimpleName());
            }
        });
        homeEntry(R.id.home_order_week, new Runnable() {
            @Override
            public void run() {
                replaceFragment(ListOrderFragment.newInstance("W"),
                        ListOrderFragment.class.getSimpleName());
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
                replaceFragment(ListOrderInDaySalesmanFragment.newInstance(),
                        ListOrderInDaySalesmanFragment.class.getSimpleName());
            }
        });
        // end results and reports
    }

    /**
     * The id must name a view in the inflated layout. The Runnable runs on every click, with no
     * check against repeated taps.
     */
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

    /**
     * popBackStackImmediate with a null name and POP_BACK_STACK_INCLUSIVE removes every entry at
     * once rather than one by one. Calling showHome here also covers the case where the stack was
     * already empty and the listener has nothing to react to.
     */
    public void onHomeSelected() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showHome();
    }

    /**
     * Resets every toolbar part a fragment may have changed. selectTab(0) marks the first tab as
     * home, and supportInvalidateOptionsMenu rebuilds the options menu for the home state.
     */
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

    /**
     * position is an index into the bottom bar's menu items and must lie within them.
     */
    public void selectTab(int position) {
        bottomBar.getMenu().getItem(position).setChecked(true);
    }

    /**
     * Each call adds a back-stack entry named by tag, so Back returns to the screen before. The
     * same tag lets findFragmentByTag locate the fragment later, as noticeReceiver does with
     * NotificationFragment's simple name. A null fragment only logs an error with a stack trace
     * and leaves the screen unchanged.
     */
    private void replaceFragment(Fragment newFragment, String tag) {
        if (newFragment != null) {
            layoutHome.setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Turns off the fragment manager's reordering of operations, so this replace and its
            // back-stack entry run exactly in the order committed.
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

    /**
     * Not private, so the permissions dispatcher can call it once CAMERA is granted.
     */
    void showCamera(Camera camera) {
        camera.takePicture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call showCamera after the user grants the
        // permission at the prompt.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //region Account, notices and exercises
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(NotificationFragment.class.getSimpleName());
            // The notice list reloads only while it is on screen. A broadcast that arrives on any
            // other screen is ignored here.
            if (fragment != null && fragment.isVisible()) {
                ((NotificationFragment) fragment).loadNotice(0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away, so a later notice broadcast no longer
        // reaches this activity's fragment manager.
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
        replaceFragment(ListDisplayCustomerFragment.newInstance(),
                ListDisplayCustomerFragment.class.getSimpleName());
    }

    /**
     * Pushes a fresh list screen for the given display, even when a list screen is already on top,
     * so Back steps through each one.
     */
    public void onSaleSelected(CustomerDisplay customerDisplay) {
        replaceFragment(ListDisplayCustomerFragment.newInstance(customerDisplay),
                ListDisplayCustomerFragment.class.getSimpleName());
    }

    public void onImageShopSelected(CustomerDisplay customerDisplay) {
        replaceFragment(ImageShopFragment.newInstance(customerDisplay),
                ImageShopFragment.class.getSimpleName());
    }

    public void onDisplayImageSelected(CustomerDisplay customerDisplay) {
        replaceFragment(DisplayImageFragment.newInstance(customerDisplay),
                DisplayImageFragment.class.getSimpleName());
    }

    public void onSummarySelected(CustomerDisplay customerDisplay) {
        replaceFragment(SummaryFragment.newInstance(customerDisplay),
                SummaryFragment.class.getSimpleName());
    }

    public void onCheckoutSelected(CustomerDisplay customerDisplay) {
        replaceFragment(CheckoutFragment.newInstance(customerDisplay),
                CheckoutFragment.class.getSimpleName());
    }

    public void onAddNewCust() {
        replaceFragment(NewCustomerFragment.newInstance(),
                NewCustomerFragment.class.getSimpleName());
    }
    //endregion

    //region Programmes
    public void onProgramInfoSelected(OM_Display display) {
        replaceFragment(ProgramInfoFragment.newInstance(display),
                ProgramInfoFragment.class.getSimpleName());
    }

    public void onProgramDisplaySelected(OM_Display display) {
        replaceFragment(ProgramDisplayFragment.newInstance(display),
                ProgramDisplayFragment.class.getSimpleName());
    }

    public void onCustomerRegisteredSelected(OM_Display display) {
        replaceFragment(UpdateListRegisterProgramFragment.newInstance(display),
                UpdateListRegisterProgramFragment.class.getSimpleName());
    }

    /**
     * isNew is passed through unchanged to the register list.
     */
    public void onProgramRegisterSelected(OM_Display display, boolean isNew) {
        replaceFragment(ListRegisterProgramFragment.newInstance(display, isNew),
                ListRegisterProgramFragment.class.getSimpleName());
    }

    // the customers chosen in ListRegisterProgramFragment, to confirm
    public void onConfirmRegisterSelected(OM_Display display,
                                          java.util.List<CustomerRegister> customerRegisters) {
        replaceFragment(ConfirmRegisterProgramFragment.newInstance(display, customerRegisters),
                ConfirmRegisterProgramFragment.class.getSimpleName());
    }
    //endregion

    //region Consumer orders
    public void on8StepsSelected(Customer customer) {
        replaceFragment(CustomerStepsFragment.newInstance(customer),
                CustomerStepsFragment.class.getSimpleName());
    }

    public void onOrder2Selected(Customer customer) {
        replaceFragment(Order2Fragment.newInstance(customer),
                Order2Fragment.class.getSimpleName());
    }

    /**
     * The phone and the two check flags are only passed through to Order2Fragment.
     */
    public void onOrder2Selected(Customer customer, String phone, boolean isDataCheckLead, boolean isDataCheckAcc) {
        replaceFragment(Order2Fragment.newInstance(customer, phone, isDataCheckLead, isDataCheckAcc),
                Order2Fragment.class.getSimpleName());
    }

    /**
     * Goes through replaceFragment like any other screen, so it takes the content frame and gets
     * its own back-stack entry.
     */
    public void onAdd(Customer customer, String phone) {
        replaceFragment(AddNewCustomerDialogFragment.newInstance(customer, phone),
                AddNewCustomerDialogFragment.class.getSimpleName());
    }

    public void onOrder1Selected(Customer customer, Consumer consumer) {
        replaceFragment(Order1Fragment.newInstance(customer, consumer),
                Order1Fragment.class.getSimpleName());
    }

    public void onChooseGiftSelected(Customer customer, Consumer consumer) {
        replaceFragment(ChooseGiftFragment.newInstance(customer, consumer),
                ChooseGiftFragment.class.getSimpleName());
    }

    // The CRM's sign-in (OAuth password grant with the salesman's user and password) gives the token of its REST calls.
    private void requestSfToken() {
        User user = SettingsMy.getActiveUser(this);
        if (user == null) {
            return;
        }
        String body = "grant_type=password&username=" + Uri.encode(user.getUserCode())
                + "&password=" + Uri.encode(user.getPassword());
        GsonRequest<SFToken> request = new GsonRequest<>(
                Request.Method.POST, EndPoints.SF_TOKEN, body, SFToken.class,
                new Response.Listener<SFToken>() {
                    @Override
                    public void onResponse(SFToken token) {
                        SettingsMy.setSfToken(token);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MsgUtils.logAndShowErrorMessage(MainActivity.this, error);
                    }
                }, getSupportFragmentManager(), null, true);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, every start of the activity makes a fresh sign-in rather than reusing
        // an earlier reply.
        request.setShouldCache(false);
        // Shares its queue tag with the other requests of the screens, such as the password
        // change.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }
    //endregion

    //region Visit steps, promotions and van stock
    public void onSaleOffDetailSelected(PromotionEvent promotionEvent) {
        replaceFragment(SaleOffDetailFragment.newInstance(promotionEvent),
                SaleOffDetailFragment.class.getSimpleName());
    }

    // the visit steps of a customer (CustomerStepsFragment): POSM photos and the delivery of its order
    public void onPOSMSelected(Customer customer) {
        replaceFragment(POSMFragment.newInstance(customer),
                POSMFragment.class.getSimpleName());
    }

    public void onShipSelected(Customer customer, String note, String date) {
        replaceFragment(ShipFragment.newInstance(customer, note, date),
                ShipFragment.class.getSimpleName());
    }
    //endregion

    //region Results and reports
    public void onResultViaProgramDisplaySelected() {
        replaceFragment(ResultViaProgramDisplayFragment.newInstance(),
                ResultViaProgramDisplayFragment.class.getSimpleName());
    }

    public void onResultViaDrugStoreSelected() {
        replaceFragment(ResultViaDrugStoreFragment.newInstance(),
                ResultViaDrugStoreFragment.class.getSimpleName());
    }

    public void onResultSMSSelected(DrugStoreChild child, DrugStore store) {
        replaceFragment(ResultSMSFragment.newInstance(store, child),
                ResultSMSFragment.class.getSimpleName());
    }

    public void onReportDrugStoreDetail(DrugStoreChild child) {
        replaceFragment(ResultViaDrugStoreDetailFragment.newInstance(child),
                ResultViaDrugStoreDetailFragment.class.getSimpleName());
    }

    // the server's orders of the day ("D"): of every customer (null, from home) or of one (the customer's visit steps)
    public void onOrderInDaySelected(Customer customer) {
        replaceFragment(OrderInDayFragment.newInstance("D", customer),
                OrderInDayFragment.class.getSimpleName());
    }

    public void onOrderDetailSelected(CartItem item) {
        replaceFragment(OrderDetailReportFragment.newInstance(item),
                OrderDetailReportFragment.class.getSimpleName());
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
