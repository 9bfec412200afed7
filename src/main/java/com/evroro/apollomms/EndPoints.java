/*
 * Collects every address the app calls on its company server, each built by appending a path to
 * one base address. Addresses with %s placeholders are patterns: callers fill them with
 * String.format, in placeholder order, before making the request. Addresses without placeholders
 * are used unchanged as POST targets whose data travels in the request body. The constants fall
 * into sign-in, file, download (Sync/Get…), upload (Sync/Insert…), consumer and order, and report
 * groups, and all of them share the base address chosen when the class is first loaded.
 */
package com.evroro.apollomms;

/**
 * Addresses of the company API. The server is a setting: the system property "apollomms.server",
 * this machine by default.
 */
public class EndPoints {

    /**
     * Read once, when the class is initialised, so changing the system property afterwards has no
     * effect on any constant here. The other constants concatenate a non-constant value, so they
     * are not compile-time constants either and are computed at that same moment. The value must
     * end with "/", because every path below is appended without a leading slash.
     */
    public static final String API_URL = System.getProperty("apollomms.server", "http://127.0.0.1:8080/");

    // User
    public static final String USER_LOGIN_EMAIL = API_URL + "%stoken";
    public static final String CHECK_VERSION = API_URL + "api/User/CheckVersion";
    public static final String USER_LOGOUT = API_URL + "api/User/Logout?UserCode=%s";
    /**
     * Takes one argument, the hour, as a query value.
     */
    public static final String CHECK_WORK_OUR = API_URL + "api/User/CheckWorkHour?Hour=%s";
    public static final String CHANGE_PASSWORD = API_URL + "api/User/ChangePassword";

    // Files
    public static final String UPLOAD_IMAGE = API_URL + "api/File/Upload";
    /**
     * Two path segments. For example, String.format(FILE, "a", "b.jpg") gives API_URL +
     * "Files/a/b.jpg". String.format inserts values as they are, so names containing spaces, "/"
     * or "?" must be encoded by the caller first.
     */
    public static final String FILE = API_URL + "Files/%s/%s";

    // Downloads
    public static final String GET_TABLE_CUSTOMER = API_URL + "api/Sync/GetCustomer?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_OM_DISPLAY = API_URL + "api/Sync/GetOM_Display?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_CUSTOMERSALES = API_URL + "api/Sync/GetCustomerSales?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_OM_DISPLAYCUST = API_URL + "api/Sync/GetOM_DisplayCust?UserCode=%s&CpnyCode=%s";
    /**
     * Only the company code is sent here and in GET_TABLE_REASON, so these two take a single
     * argument.
     */
    public static final String GET_TYPE_SHOOT = API_URL + "api/Sync/GetTypeOfShoot?CpnyCode=%s";
    public static final String GET_TABLE_REASON = API_URL + "api/Sync/GetReason?CpnyCode=%s";
    public static final String GET_TABLE_OM_DISPLAYBREAK = API_URL + "api/Sync/GetOM_DisplayBreak?UserCode=%s&CpnyCode=%s";
    public static final String GET_OUTLET_PICK_TRACKING = API_URL + "api/Sync/GetOutletPicsTracking?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_LOCATION_TRACKING = API_URL + "api/Sync/GetLocationTracking?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_OM_DISPLAY_TRACKING = API_URL + "api/Sync/GetOM_DisplayTracking?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_OM_DISPLAY_ANSWER = API_URL + "api/Sync/GetOM_DisplayAnswer?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_OM_DISPLAY_QUEST = API_URL + "api/Sync/GetOM_DisplayQuest?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_OM_DISPLAY_ITEM = API_URL + "api/Sync/GetOM_DisplayItem?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_OM_DISPLAY_TRACKING_SURVEY = API_URL + "api/Sync/GetOM_DisplayTrackingSurvey?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_CUSTOMER_DISPLAYTRACKING = API_URL + "api/Sync/GetCustomerDisplayTracking?UserCode=%s&CpnyCode=%s";
    public static final String GET_LIST_RESULT_SMS = API_URL + "api/Sync/GetResultSMS?UserCode=%s&CpnyCode=%s";
    /**
     * Unlike its neighbours, this one takes the company code first and the user code second, so
     * the arguments must be passed in that order.
     */
    public static final String API_GET_LIST_ADD_CUSTOMER_INFO = API_URL + "api/Sync/GetAddCustomerInfo?CpnyCode=%s&UserCode=%s";
    public static final String API_GET_LIST_PROVINCE_INFO = API_URL + "api/Sync/GetProvinceInfo?UserCode=%s&CpnyCode=%s";
    public static final String API_GET_LIST_OM_DISPLAY_IMAGE = API_URL + "api/Sync/GetOM_DisplayImage?UserCode=%s&CpnyCode=%s";
    public static final String API_GET_TABLE_OM_DISPLAY_SALESMAN = API_URL + "api/Sync/GetOM_DisplaySalesman?UserCode=%s&CpnyCode=%s";
    public static final String API_GET_TABLE_CONFIGURATION = API_URL + "api/Sync/GetConfiguration?UserCode=%s&CpnyCode=%s";
    public static final String API_GET_TABLE_REWARD_TRACKING = API_URL + "api/Sync/GetRewardTracking?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_ORDER_SALESMAN = API_URL + "api/Sync/GetOrderSalesman?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_PRODUCT = API_URL + "api/Sync/GetProduct?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISCOUNT = API_URL + "api/Sync/GetDiscount?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_SEQ = API_URL + "api/Sync/GetDiscSeq?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_CPNY = API_URL + "api/Sync/GetDiscCpny?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_BREAK = API_URL + "api/Sync/GetDiscBreak?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_ITEM = API_URL + "api/Sync/GetDiscItem?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_ITEM_CLASS = API_URL + "api/Sync/GetDiscItemClass?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_FREE_ITEM = API_URL + "api/Sync/GetDiscFreeItem?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_CUST = API_URL + "api/Sync/GetDiscCust?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_DISC_CUST_CLASS = API_URL + "api/Sync/GetDiscCustClass?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_CYCLE = API_URL + "api/Sync/GetCycle?UserCode=%s&CpnyCode=%s";
    public static final String GET_TABLE_WEEK_CYCLE = API_URL + "api/Sync/GetWeekCycle?UserCode=%s&CpnyCode=%s";

    // Uploads
    public static final String INSERT_TABLE_LOCATION_TRACKING = API_URL + "api/Sync/InsertLocationTracking";
    public static final String INSERT_TABLE_OUTLETTRACKING = API_URL + "api/Sync/InsertOutletTracking";
    public static final String INSERT_TABLE_OUTLET_UNSUCCESS = API_URL + "api/Sync/InsertOutletUnsuccess";
    public static final String INSERT_TABLE_OM_DISPLAYTRACKING = API_URL + "api/Sync/InsertOM_DisplayTracking";
    public static final String INSERT_TABLE_OM_DISPLAYPICSTRACKING = API_URL + "api/Sync/InsertOM_DisplayPicsTracking";
    public static final String INSERT_TABLE_OM_DISPLAYTRACKING_SURVEY = API_URL + "api/Sync/InsertOM_DisplayTrackingSurvey";
    public static final String INSERT_TABLE_POSMTRACKING = API_URL + "api/Sync/InsertPOSMTracking";
    public static final String API_POST_NEW_CUSTOMERS = API_URL + "api/Sync/InsertNewCustomers";
    public static final String API_POST_OM_DISPLAY_CUST = API_URL + "api/Sync/InsertOM_DisplayCust";
    public static final String INSERT_TABLE_OM_NOORDER = API_URL + "api/Sync/InsertOMNoOrder";

    // Consumers and orders
    public static final String CHECK_EXIST_CONSUMER = API_URL + "api/Consumer/CheckExist?Phone=%s";
    public static final String API_POST_CONSUMER = API_URL + "api/Consumer/Insert";
    public static final String API_POST_CASE = API_URL + "api/Consumer/InsertCase";
    public static final String GET_TABLE_PRODUCT_GROUP = API_URL + "api/Product/GetProductGroup?CpnyCode=%s";
    // the 4th argument (the "%" search wildcard) is not sent: the server lists every product
    public static final String GET_PRODUCT_ORDER = API_URL + "api/Product/GetProductOrder?UserCode=%1$s&CustCode=%2$s&CpnyCode=%3$s&Date=%5$s&Brand=%6$s";
    /**
     * Two arguments, the user code and then the customer code, just as in GET_LIST_PRODUCT_GIFT.
     */
    public static final String GET_PRODUCTS_NOT_SYNC_SF = API_URL + "api/Product/GetProductsNotSyncSF?UserCode=%s&CustCode=%s";
    public static final String GET_LIST_PRODUCT_GIFT = API_URL + "api/Product/GetProductGift?UserCode=%s&CustCode=%s";
    public static final String UPLOAD_ORDER = API_URL + "api/Order/InsertOrder";
    public static final String UPLOAD_ORDER_DETAIL = API_URL + "api/Order/InsertOrderDetail";
    public static final String POST_OM_ORDER_GIFT = API_URL + "api/Order/InsertOrderGift";
    // the CRM's sign-in: its token (SettingsMy.setSfToken) is the bearer of the CRM REST calls
    public static final String SF_TOKEN = API_URL + "services/oauth2/token";
    /**
     * Three arguments in order: user code, customer code and date.
     */
    public static final String GET_POSM_TYPE = API_URL + "api/POSM/GetPOSMType?UserCode=%s&CustCode=%s&Date=%s";

    // Reports, notices, exercises
    public static final String LIST_REPORT_ORDER = API_URL + "api/Report/GetOrder?UserCode=%s&Date=%s&Type=%s&CustCode=%s";
    public static final String LIST_REPORT_ORDER_DETAIL = API_URL + "api/Report/GetOrderDetail?UserCode=%s&OrderCode=%s";
    public static final String NOTIFICATION = API_URL + "api/Notice/GetNotice?UserCode=%s&Date=%s";
    public static final String LIST_TEST_EXAM = API_URL + "api/Exam/GetTestExam?UserCode=%s&Date=%s";
}
