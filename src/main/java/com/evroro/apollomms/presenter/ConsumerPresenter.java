package com.evroro.apollomms.presenter;

import android.support.v4.app.FragmentActivity;

import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Consumer;
import com.evroro.apollomms.entities.Customer;
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.entities.SFToken;
import com.evroro.apollomms.entities.User;
import com.evroro.apollomms.model.ConsumerModel;

import java.util.List;

/**
 * Hands the consumer screens' requests on to {@link ConsumerModel}, which answers through the view
 * interface the presenter was built with.
 */
public class ConsumerPresenter {

    private final ConsumerModel consumerModel;
    private final FragmentActivity activity;

    /** Consumer search and creation (company API and CRM account / lead / case). */
    public ConsumerPresenter(ViewConsummer viewConsummer, FragmentActivity activity) {
        // The three constructors differ only in the view handed to ConsumerModel, which answers
        // through that view. Every call then passes the activity along.
        this.consumerModel = new ConsumerModel(viewConsummer);
        this.activity = activity;
    }

    /** Gift list of a customer. */
    public ConsumerPresenter(ViewConsummerGift viewConsummerGift, FragmentActivity activity) {
        this.consumerModel = new ConsumerModel(viewConsummerGift);
        this.activity = activity;
    }

    /** CRM purchase of an order. */
    public ConsumerPresenter(ViewConsummerOrder viewConsummerOrder, FragmentActivity activity) {
        this.consumerModel = new ConsumerModel(viewConsummerOrder);
        this.activity = activity;
    }

    // ---- ViewConsummer ----

    public void checkConsumer(User user, String phone) {
        // The model's method name differs from this one's; the arguments are passed through
        // unchanged.
        consumerModel.checkConsummer(user, activity, phone);
    }

    public void checkAccount(SFToken sfToken, String phone) {
        consumerModel.checkAccount(sfToken, activity, phone);
    }

    public void checkLead(SFToken sfToken, String phone) {
        consumerModel.checkLead(sfToken, activity, phone);
    }

    public void receivedSFLead(SFToken sfToken, Consumer consumer, Customer customer) {
        consumerModel.postSFLead(sfToken, activity, consumer, customer);
    }

    public void receivedConsumer(User user, Consumer consumer, Customer customer, boolean isNew) {
        // isNew is passed on as given.
        consumerModel.postConsumer(user, activity, consumer, customer, isNew);
    }

    /**
     * @param type "A" for an account, "L" for a lead
     */
    public void receivedPostSFCase(SFToken sfToken, String phone, String type, Customer customer) {
        // The model takes customer before phone and type, an order unlike this method's
        // parameters.
        consumerModel.postSfCase(sfToken, activity, customer, phone, type);
    }

    // ---- ViewConsummerGift ----

    public void getListGiftByCust(User user, String custCode) {
        consumerModel.getListGiftByCust(user, activity, custCode);
    }

    // ---- ViewConsummerOrder ----

    /**
     * Posts the order to the CRM as a purchase of the account: reads the date of its last purchase, skips
     * the products already synced, then posts the purchase and its details.
     */
    public void receivedPostSfPurchase(SFToken sfToken, Consumer consumer, Customer customer, String orderCode,
                                       List<CartItemDetail> products) {
        // The purchase starts with checkCreateDate, which reads the last purchase date before
        // anything is posted, as the method comment says.
        consumerModel.checkCreateDate(sfToken, activity, consumer, customer, orderCode, products);
    }

    /**
     * Each check reports one of three outcomes: Success with the consumer found, NotData when
     * nothing matched, or Error when the request failed.
     */
    public interface ViewConsummer {
        void onCheckConsummerSuccess(Consumer consumer);

        void onCheckConsummerNotData(String message);

        void onCheckConsummerError(String message);

        void onCheckAccountSuccess(Consumer consumer);

        void onCheckAccountNotData(String message);

        void onCheckAccountError(String message);

        void onCheckLeadSuccess(Consumer consumer);

        void onCheckLeadNotData(String message);

        void onCheckLeadError(String message);

        void onPostSFLeadSuccess();

        void onPostSFLeadFail(String message);

        void onPostConsumerSuccess();

        void onPostConsumerFail(String message);

        void onPostSFCaseSuccess();

        void onPostSFCaseFail(String message);
    }

    public interface ViewConsummerGift {
        /** @param productGifts the customer's gifts, or null when there is none */
        void onListGift(List<ProductGift> productGifts);

        void onListGiftError(String message);
    }

    /**
     * Only the details of a purchase report success; the purchase itself reports only its failure.
     */
    public interface ViewConsummerOrder {
        void onPostSFPurchaseFail(String message);

        void onPostSFPurchaseDetailSuccess();

        void onPostSFPurchaseDetailFail(String message);
    }
}
