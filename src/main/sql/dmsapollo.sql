-- Local database of ApolloMMS (asset dmsapollo.db, built by the build with sqlite3).
-- Every column is TEXT, as the app reads and writes them; IsSync/IsSyncImage default to 'F' (not yet uploaded).

CREATE TABLE User (
    Code TEXT,
    Name TEXT,
    Email TEXT,
    Password TEXT,
    Phone TEXT,
    Token TEXT,
    CpnyCode TEXT,
    ProjectName TEXT,
    ProjectType TEXT,
    CpnyName TEXT,
    ManagerCode TEXT,
    ManagerName TEXT,
    CityCode TEXT,
    Type_account TEXT,
    UserType TEXT,
    CustomerCode TEXT
);

CREATE TABLE SFLog (
    RequestParams TEXT,
    ResponseParams TEXT,
    UserCode TEXT,
    ShiftCode TEXT,
    CustCode TEXT,
    OrderCode TEXT,
    OrderDetailCode TEXT,
    Consumer_SF_ID TEXT,
    ConsumerPhone TEXT,
    CreatedTime TEXT
);

CREATE TABLE Log (
    CustCode TEXT,
    LogType TEXT,
    Descr TEXT,
    LogTime TEXT,
    IMEINbr TEXT,
    IsSync TEXT DEFAULT 'F'
);

CREATE TABLE OMNoOrder (
    CpnyCode TEXT,
    SalesmanCode TEXT,
    CustomerCode TEXT,
    VisitDate TEXT,
    ReasonCode TEXT,
    Note TEXT,
    Status TEXT,
    IsSync TEXT DEFAULT 'F'
);

CREATE TABLE LocationTracking (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    Type TEXT,
    SessionNbr TEXT,
    SessionTime TEXT,
    BatteryPercent TEXT,
    NetworkStatus TEXT,
    Lat TEXT,
    Lng TEXT,
    Accuracy TEXT,
    Note TEXT,
    IsSync TEXT DEFAULT 'F',
    ProExperienceActual TEXT,
    ProExperienceTarget TEXT,
    BuyerTarget TEXT,
    BuyerActual TEXT,
    Status TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    ID TEXT
);

CREATE TABLE Customer (
    Code TEXT,
    CustName TEXT,
    Addr1 TEXT,
    Addr2 TEXT,
    Phone TEXT,
    Fax TEXT,
    Email TEXT,
    Status TEXT,
    Ward TEXT,
    District TEXT,
    Province TEXT,
    Lat TEXT,
    CpnyCode TEXT,
    Salesman TEXT,
    ContactName TEXT,
    Zone TEXT,
    Channel TEXT,
    ProExperienceTarget TEXT,
    BuyerTarget TEXT,
    Alias TEXT,
    Lng TEXT
);

CREATE TABLE OM_Display (
    CpnyCode TEXT,
    DisplayCode TEXT,
    Descr TEXT,
    DisplayStartDate TEXT,
    DisplayEndDate TEXT,
    RegStartDate TEXT,
    RegEndDate TEXT,
    SchemaNbr TEXT,
    IsAmount TEXT,
    IsCheckSum TEXT,
    TurnOverApplyFor TEXT,
    CriteriaApplyFor TEXT,
    BreakToMonth TEXT,
    ImportCounter TEXT,
    DisplayInfo TEXT,
    VideoInfo TEXT,
    GroupCode TEXT
);

CREATE TABLE CustomerSales (
    CpnyCode TEXT,
    CustCode TEXT,
    LastDate TEXT,
    ProductCode TEXT,
    ProductName TEXT,
    Unit TEXT,
    UnitRate TEXT,
    Price TEXT,
    TotalQty TEXT,
    Amount TEXT,
    DisplayCode TEXT
);

CREATE TABLE OM_DisplayCust (
    CpnyCode TEXT,
    CustCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    Budget TEXT,
    RegisDate TEXT
);

CREATE TABLE TypeOfShoot (
    ProjectCode TEXT,
    Descr TEXT,
    Type TEXT,
    OrderNbr TEXT,
    Status TEXT,
    ID TEXT
);

CREATE TABLE Reason (
    Code TEXT,
    Descr TEXT,
    Type TEXT,
    Status TEXT
);

CREATE TABLE OM_DisplayBreak (
    CpnyCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    Descr TEXT,
    QtyBreak TEXT,
    AmtBreak TEXT,
    Facing TEXT
);

CREATE TABLE OutletPicsTracking (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    ProjectCode TEXT,
    ProjectType TEXT,
    TypeOfShootID TEXT,
    ImageName TEXT,
    SessionTime TEXT,
    Note TEXT,
    ID TEXT,
    IsClose TEXT,
    ReasonCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    SessionNbr TEXT,
    IsSync TEXT DEFAULT 'F',
    IsSyncImage TEXT DEFAULT 'F'
);

CREATE TABLE OM_DisplayTracking (
    CpnyCode TEXT,
    SalesmanCode TEXT,
    CustomerCode TEXT,
    VisitDate TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    Phone TEXT,
    QtyTarget TEXT,
    QtyActual TEXT,
    AmtTarget TEXT,
    AmtActual TEXT,
    FacingTarget TEXT,
    FacingActual TEXT,
    Note TEXT,
    IsSync TEXT DEFAULT 'F',
    SessionNbr TEXT,
    Result TEXT,
    Status TEXT,
    EmailConfirm TEXT
);

CREATE TABLE OM_DisplayAnswer (
    CpnyCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    QuestionCode TEXT,
    AnswerCode TEXT,
    Descr TEXT,
    Status TEXT,
    Result TEXT,
    Oper TEXT,
    Condition TEXT
);

CREATE TABLE OM_DisplayQuest (
    CpnyCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    QuestionCode TEXT,
    QuestionType TEXT,
    Content TEXT,
    Status TEXT,
    CaptureReq TEXT,
    ParentQuestCode TEXT,
    GroupCode TEXT,
    Condition TEXT,
    SortNbr TEXT,
    EmailConfirm TEXT
);

CREATE TABLE OM_DisplayItem (
    CpnyCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    ProductCode TEXT,
    ProductName TEXT,
    Qty TEXT,
    Amount TEXT
);

CREATE TABLE OM_DisplayTrackingSurvey (
    CpnyCode TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    SessionTime TEXT,
    SessionNbr TEXT,
    SalesmanCode TEXT,
    CustomerCode TEXT,
    QuestionCode TEXT,
    AnswerCode TEXT,
    AnswerDescr TEXT,
    IsSync TEXT DEFAULT 'F',
    Note TEXT
);

CREATE TABLE Province (
    Code TEXT,
    Descr TEXT
);

CREATE TABLE District (
    Code TEXT,
    ProvinceCode TEXT,
    Descr TEXT
);

CREATE TABLE Ward (
    Code TEXT,
    ProvinceCode TEXT,
    DistrictCode TEXT,
    Descr TEXT
);

CREATE TABLE CustomerTypes (
    Code TEXT,
    Descr TEXT,
    CpnyCode TEXT
);

CREATE TABLE CustomerLevels (
    Code TEXT,
    Descr TEXT,
    CpnyCode TEXT
);

CREATE TABLE ResultDisplayTracking (
    CustCode TEXT,
    UserCode TEXT,
    CpnyCode TEXT,
    DisplayCode TEXT,
    ResultType TEXT,
    Result TEXT,
    DisplayBreakCode TEXT
);

CREATE TABLE OM_DisplayImage (
    CpnyCode TEXT,
    DisplayCode TEXT,
    Status TEXT,
    ImageName1 TEXT,
    ImageURL TEXT
);

CREATE TABLE OM_DisplaySalesman (
    CpnyCode TEXT,
    DisplayCode TEXT,
    Status TEXT,
    SalesmanCode TEXT,
    Target TEXT
);

CREATE TABLE ConfigurationStore (
    Code TEXT,
    Module TEXT,
    Descr TEXT,
    VarDateTime1 TEXT,
    VarDateTime2 TEXT,
    VarInt TEXT,
    VarBoolean TEXT,
    VarText TEXT
);

CREATE TABLE OM_RewardTracking (
    ID TEXT,
    Status TEXT,
    SchemeID TEXT,
    RSM TEXT,
    ASM TEXT,
    SR TEXT,
    CustCode TEXT,
    CustName TEXT,
    Addr1 TEXT,
    ProvinceCode TEXT,
    RegMonth TEXT,
    Phone_Reward TEXT,
    Sell_Final TEXT,
    Pic_Final TEXT,
    Result_Final TEXT,
    ApprovedReason TEXT,
    Amt_Reward TEXT,
    Type_Reward TEXT,
    Topup_01 TEXT,
    SMS_01 TEXT,
    Fail_01 TEXT,
    Phone_Changed TEXT,
    Topup_02 TEXT,
    Fail_02 TEXT,
    Type_Card TEXT,
    InvcDate TEXT,
    InvcNbr TEXT,
    InvcCode TEXT,
    InvcNo TEXT,
    SumInvc TEXT,
    Remark TEXT,
    SMS_02 TEXT
);

CREATE TABLE CustomerDisplayTracking (
    CustCode TEXT,
    DisplayCode TEXT,
    Status TEXT,
    FromDate TEXT,
    ToDate TEXT,
    Unsuccess TEXT
);

CREATE TABLE OM_DisplayCustSync (
    DisplayBreakCode TEXT,
    CpnyCode TEXT,
    CustCode TEXT,
    DisplayCode TEXT,
    Budget TEXT,
    RegisDate TEXT,
    SalesmanCode TEXT,
    SalesmanName TEXT,
    IsSync TEXT DEFAULT 'F',
    Status TEXT
);

CREATE TABLE PDA_Upload_Order (
    Code TEXT,
    CpnyCode TEXT,
    CodeRef TEXT,
    BackOrderCode TEXT,
    INBatNbr TEXT,
    CountPrint TEXT,
    TranType TEXT,
    Type TEXT,
    CustCode TEXT,
    TotalQty TEXT,
    TotalQtyBottle TEXT,
    TotalValue TEXT,
    TotalDisc TEXT,
    Amount TEXT,
    TaxAmt TEXT,
    TxbAmt TEXT,
    OrigAmt TEXT,
    ShippingFee TEXT,
    DocDiscPercent TEXT,
    DocDiscPercentManual TEXT,
    DocDiscManual TEXT,
    DocDisc TEXT,
    GroupDisc TEXT,
    LineDisc TEXT,
    OrderDate TEXT,
    ShipDate TEXT,
    BillDate TEXT,
    ReturnDate TEXT,
    Salesman TEXT,
    Shipman TEXT,
    Cashier TEXT,
    Status TEXT,
    UserAddressID TEXT,
    Note TEXT,
    SiteCode TEXT,
    PaymentMethodCode TEXT,
    ShippingCpnyCode TEXT,
    CycleNbr TEXT,
    ContractCode TEXT,
    ReasonCode TEXT,
    CONSUMER_SF_ID TEXT,
    IsSyncPGMS TEXT DEFAULT 'N'
);

CREATE TABLE PDA_Upload_OrderDetail (
    Code TEXT,
    OrderCode TEXT,
    CpnyCode TEXT,
    ProductCode TEXT,
    ProductName TEXT,
    SF_ID TEXT,
    ProductType TEXT,
    ParentProductCode TEXT,
    Qty TEXT,
    QtyCS TEXT,
    QtyEA TEXT,
    Unit TEXT,
    UnitRate TEXT,
    UnitMullDiv TEXT,
    Price TEXT,
    PriceManual TEXT,
    TaxAmt TEXT,
    TxbAmt TEXT,
    OrigAmt TEXT,
    Amount TEXT,
    FreeItem TEXT,
    TaxID TEXT,
    SiteCode TEXT,
    WhseLoc TEXT,
    DiscID TEXT,
    DiscSeq TEXT,
    LineDisc TEXT,
    LineDiscPercent TEXT,
    LineDiscManual TEXT,
    LineDiscManualAuto TEXT,
    LineDiscPercentManual TEXT,
    GroupDiscID TEXT,
    GroupDisc TEXT,
    GroupDiscSeq TEXT,
    GroupDiscManual TEXT,
    GroupDiscPercent TEXT,
    GroupDiscPercentManual TEXT,
    Note TEXT,
    DocDisc TEXT,
    DocDiscManual TEXT,
    DocDiscPercent TEXT,
    DocDiscID TEXT,
    DocDiscSeq TEXT,
    BottleCode TEXT,
    PalletCode TEXT,
    Status TEXT,
    IsPromotion TEXT,
    Consumer_SF_ID TEXT,
    Total TEXT,
    IsSyncPGMS TEXT DEFAULT 'N'
);

CREATE TABLE SaveValue (
    SessionNbr TEXT,
    CustCode TEXT,
    CpnyCode TEXT,
    UserCode TEXT,
    SessionTime TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT
);

CREATE TABLE Purchase (
    Name TEXT,
    Ecom_ID__c TEXT,
    Customer_Name__c TEXT,
    Offline_Shop__c TEXT,
    Delivery_Date__c TEXT,
    Close_Date__c TEXT,
    Type_of_purchase_date__c TEXT,
    Amount__c TEXT,
    Total_Price__c TEXT,
    CurrencyIsoCode TEXT,
    Status__c TEXT,
    Billing_Address__c TEXT,
    Billing_Country__c TEXT,
    Billing_Province__c TEXT,
    Billing_District__c TEXT,
    Billing_Ward__c TEXT,
    Billing_Street__c TEXT,
    Shipping_Address__c TEXT,
    Shipping_Country__c TEXT,
    Shipping_Province__c TEXT,
    Shipping_District__c TEXT,
    Shipping_Ward__c TEXT,
    Shipping_Street__c TEXT,
    Store_ID__c TEXT,
    Store_Name__c TEXT,
    Employee_Id__c TEXT,
    Employee_Name__c TEXT,
    Employee_Province__c TEXT,
    Employee_Type__c TEXT,
    Working_Type__c TEXT,
    IsSyncSF TEXT DEFAULT 'F'
);

CREATE TABLE PurchaseDetail (
    OrderCode TEXT,
    Purchase__c TEXT,
    Date__c TEXT,
    CurrencyIsoCode TEXT,
    Product__c TEXT,
    Sales_Price__c TEXT,
    Quantity__c TEXT,
    Subtotal__c TEXT,
    Total_Price__c TEXT,
    type TEXT,
    IsSyncSF TEXT DEFAULT 'F',
    referenceId TEXT
);

CREATE TABLE OM_DisplayPicsTracking (
    CpnyCode TEXT,
    SalesmanCode TEXT,
    CustomerCode TEXT,
    VisitDate TEXT,
    DisplayCode TEXT,
    QuestionCode TEXT,
    DisplayBreakCode TEXT,
    CaptureTime TEXT,
    Image TEXT,
    Note TEXT,
    SessionNbr TEXT,
    IsSync TEXT DEFAULT 'F',
    IsSyncImage TEXT DEFAULT 'F',
    Lat TEXT,
    Lng TEXT,
    Accuracy TEXT
);

CREATE TABLE [Order] (
    Code TEXT,
    CpnyCode TEXT,
    BackOrderCode TEXT,
    TranType TEXT,
    Type TEXT,
    CustCode TEXT,
    TotalQty TEXT,
    TotalQtyBottle TEXT,
    TxbAmt TEXT,
    TaxAmt TEXT,
    OrigAmt TEXT,
    Amount TEXT,
    DocDiscID TEXT,
    DocDiscSeq TEXT,
    DocDiscPercent TEXT,
    DocDisc TEXT,
    DocDiscPercentManual TEXT,
    DocDiscManual TEXT,
    GroupDisc TEXT,
    LineDisc TEXT,
    TotalDisc TEXT,
    OrderDate TEXT,
    BillDate TEXT,
    ShipDate TEXT,
    Salesman TEXT,
    ShipmanCode TEXT,
    ShippingFee TEXT,
    Cashier TEXT,
    Status TEXT,
    Note TEXT,
    CycleNbr TEXT,
    ContractCode TEXT,
    ReasonCode TEXT,
    SiteCode TEXT,
    OrderFull TEXT,
    IsSync TEXT DEFAULT 'false'
);

CREATE TABLE OrderDetail (
    Code TEXT,
    OrderCode TEXT,
    CpnyCode TEXT,
    ProductCode TEXT,
    ProductType TEXT,
    ParentProductCode TEXT,
    Qty TEXT,
    QtyCS TEXT,
    QtyEA TEXT,
    Unit TEXT,
    UnitRate TEXT,
    UnitMullDiv TEXT,
    Price TEXT,
    PriceManual TEXT,
    TxbAmt TEXT,
    TaxAmt TEXT,
    OrigAmt TEXT,
    FreeItem TEXT,
    TaxID TEXT,
    SiteCode TEXT,
    WhseLoc TEXT,
    DiscID TEXT,
    DiscSeq TEXT,
    LineDisc TEXT,
    LineDiscPercent TEXT,
    LineDiscManual TEXT,
    LineDiscPercentManual TEXT,
    GroupDiscID TEXT,
    GroupDiscSeq TEXT,
    GroupDisc TEXT,
    GroupDiscManual TEXT,
    GroupDiscPercent TEXT,
    Status TEXT,
    Note TEXT,
    isPromotion TEXT,
    BottleCode TEXT,
    PalletCode TEXT,
    OrderFull TEXT,
    Amount TEXT
);

CREATE TABLE Notice (
    IsRead TEXT,
    Status TEXT,
    Code TEXT UNIQUE ON CONFLICT IGNORE,
    Descr TEXT,
    BriefDescr TEXT,
    TotalDescr TEXT,
    FromDate TEXT,
    Media TEXT,
    ToDate TEXT,
    CreatedTime TEXT DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE OutletUnsuccess (
    CpnyCode TEXT,
    UserCode TEXT,
    CustCode TEXT,
    SessionNbr TEXT,
    SessionTime TEXT,
    ProjectCode TEXT,
    Reasoncode TEXT,
    Note TEXT,
    DisplayCode TEXT,
    DisplayBreakCode TEXT,
    IsSync TEXT DEFAULT 'F'
);

-- account, notices and exercises

-- end account, notices and exercises

-- sync
CREATE TABLE NewCustomers (
    CpnyCode TEXT,
    Code TEXT,
    Name TEXT,
    Phone TEXT,
    Email TEXT,
    Addr1 TEXT,
    Province TEXT,
    District TEXT,
    Ward TEXT,
    HouseNo TEXT,
    Lat TEXT,
    Lng TEXT,
    Accuracy TEXT,
    Salesman TEXT,
    Type TEXT,
    Level TEXT,
    IsGPKD TEXT,
    Status TEXT,
    Note TEXT,
    IsSync TEXT DEFAULT 'F'
);

CREATE TABLE NewCustomer_Pics (
    CpnyCode TEXT,
    CustCode TEXT,
    CaptureTime TEXT,
    TypeOfShootID TEXT,
    ImageName TEXT,
    Lat TEXT,
    Lng TEXT,
    Accuracy TEXT,
    Status TEXT,
    IsSync TEXT DEFAULT 'F',
    IsSyncImage TEXT DEFAULT 'F'
);
-- end sync

-- visits

-- end visits

-- programmes

-- end programmes

-- consumer orders
-- The promotions and products come with the data download; nothing downloads the tax rates and the warehouse
-- locations (Tax, WhseLoc): an order line's VAT-included amount does not depend on them.
CREATE TABLE Discount (
    DiscID TEXT,
    Descr TEXT,
    DiscClass TEXT,
    DiscType TEXT,
    ID TEXT
);

CREATE TABLE DiscSeq (
    DiscID TEXT,
    DiscSeqID TEXT,
    Active TEXT,
    BreakBy TEXT,
    Descr TEXT,
    DiscFor TEXT,
    StartDate TEXT,
    EndDate TEXT,
    ProAplForItem TEXT,
    Status TEXT,
    ID TEXT
);

CREATE TABLE DiscCpny (
    DiscID TEXT,
    DiscSeqID TEXT,
    CpnyCode TEXT,
    ID TEXT
);

CREATE TABLE DiscBreak (
    DiscID TEXT,
    DiscSeqID TEXT,
    LineRef TEXT,
    Descr TEXT,
    BreakAmt TEXT,
    BreakQty TEXT,
    DiscAmt TEXT,
    ID TEXT
);

CREATE TABLE DiscItem (
    DiscID TEXT,
    DiscSeqID TEXT,
    ProductCode TEXT,
    BundleOrItem TEXT,
    BundleAmt TEXT,
    BundleQty TEXT,
    Unit TEXT,
    ID TEXT
);

CREATE TABLE DiscItemClass (
    DiscID TEXT,
    DiscSeqID TEXT,
    ProductGroup TEXT,
    Unit TEXT,
    ID TEXT
);

CREATE TABLE DiscCust (
    DiscID TEXT,
    DiscSeqID TEXT,
    CustID TEXT,
    ID TEXT
);

CREATE TABLE DiscCustClass (
    DiscID TEXT,
    DiscSeqID TEXT,
    ClassID TEXT,
    ID TEXT
);

CREATE TABLE DiscFreeItem (
    DiscID TEXT,
    DiscSeqID TEXT,
    LineRef TEXT,
    ProductCode TEXT,
    Qty TEXT,
    Unit TEXT,
    SiteFreeItem TEXT,
    WhseLocFreeItem TEXT,
    ID TEXT
);

CREATE TABLE Product (
    Code TEXT,
    Name TEXT,
    Unit TEXT,
    CnvtFact TEXT,
    ProductGroup TEXT,
    TaxCateCode TEXT,
    CpnyCode TEXT,
    Type TEXT
);

CREATE TABLE ProductGroup (
    ID TEXT,
    Code TEXT,
    Descr TEXT,
    ParentCode TEXT
);

CREATE TABLE Tax (
    Code TEXT,
    TaxRate TEXT
);

CREATE TABLE WhseLoc (
    CustCode TEXT,
    SiteCode TEXT,
    CodeLoc TEXT
);
-- end consumer orders

-- visit steps, promotions and van stock
-- The salesman's van stock by day (ShipFragment, OrderQtyAvailDialog, ReportStockVanSaleFragment): the data
-- download writes it dated that day; a delivery takes its quantities out of it.
CREATE TABLE OrderSalesman (
    ProductCode TEXT,
    OrderDate TEXT,
    Qty TEXT,
    QtyCS TEXT,
    QtyEA TEXT
);

-- The order cycles: a delivered order's CycleNbr is the cycle holding today.
CREATE TABLE SI_Cycle (
    Cycle TEXT,
    FromDate TEXT,
    ToDate TEXT
);

-- The gifts chosen for an order, emptied once the order is delivered (ShipFragment).
CREATE TABLE ProductGift (
    OrderCode TEXT,
    LineRef TEXT,
    ProductCode TEXT,
    ProductName TEXT,
    Unit TEXT,
    Qty TEXT
);
-- end visit steps, promotions and van stock

-- results and reports
-- The week cycles (ListOrderFragment's orders of the week; "M" reads SI_Cycle).
CREATE TABLE SI_WeekCycle (
    Cycle TEXT,
    FromDate TEXT,
    ToDate TEXT
);

-- end results and reports
