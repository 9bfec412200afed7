/*
 * Holds one shared set of lists for ordering: stock products and their lots, discount groups,
 * product gifts, promotions, cart details and the shopping cart, all reached through
 * getGlobaDataHolder. Every list except the shopping list starts wrapped by
 * Collections.synchronizedList, but the setters accept any list. The indexItem methods walk the
 * singleton's shopping list and each item's details. Each returns a map from every cart item to
 * the last detail that passes its filter, so callers can see which items already hold a given
 * product.
 */
package com.evroro.apollomms;

import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.DiscGroup;
import com.evroro.apollomms.entities.ProductGift;
import com.evroro.apollomms.entities.PromotionC;
import com.evroro.apollomms.entities.StockProduct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GlobaDataHolder {

    /**
     * Created lazily by getGlobaDataHolder on its first call; setGlobaDataHolder can replace it or
     * set it to null.
     */
    private static  GlobaDataHolder globaDataHolder;
    /**
     * Public and returned as-is by its getter, so all callers share and change the same list;
     * synchronizedList guards single calls, but iteration still needs a lock on the list.
     */
    public List<CartItemDetail> listDetail = Collections
            .synchronizedList(new ArrayList<CartItemDetail>());
    private     List<StockProduct> productList = Collections
            .synchronizedList(new ArrayList<StockProduct>());

    private List<StockProduct.Lot> productLotList= Collections
            .synchronizedList(new ArrayList<StockProduct.Lot>());

    private List<DiscGroup> discGroupList = Collections
            .synchronizedList(new ArrayList<DiscGroup>());

    private List<ProductGift> productGiftList = Collections
            .synchronizedList(new ArrayList<ProductGift>());
    private List<PromotionC> promotionCList = Collections
            .synchronizedList(new ArrayList<PromotionC>());

    /**
     * Unlike the other lists this is a plain ArrayList, and it is the list every indexItem method
     * iterates.
     */
    public List<CartItem> shoppingList = new ArrayList<>();

    /**
     * Returns the shared instance, first building one with empty lists when none is set.
     */
    public static GlobaDataHolder getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new GlobaDataHolder();
        }
        return globaDataHolder;
    }

    public List<CartItemDetail> getListDetail() {
        return listDetail;
    }

    /**
     * Swaps the reference only, so anyone still holding the old list keeps a list this holder no
     * longer uses.
     */
    public void setListDetail(List<CartItemDetail> listDetail) {
        this.listDetail = listDetail;
    }

    public List<ProductGift> getProductGiftList() {
        return productGiftList;
    }

    public void setProductGiftList(List<ProductGift> productGiftList) {
        this.productGiftList = productGiftList;
    }

    public List<DiscGroup> getDiscGroupList() {
        return discGroupList;
    }

    public void setDiscGroupList(List<DiscGroup> discGroupList) {
        this.discGroupList = discGroupList;
    }

    public List<StockProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<StockProduct> productList) {
        this.productList = productList;
    }

    public List<StockProduct.Lot> getProductLotList() {
        return productLotList;
    }

    public void setProductLotList(List<StockProduct.Lot> productLotList) {
        this.productLotList = productLotList;
    }

    /**
     * Replaces or resets the shared instance; after a null here, the next getGlobaDataHolder call
     * builds a new, empty one.
     */
    public static void setGlobaDataHolder(GlobaDataHolder globaDataHolder) {
        GlobaDataHolder.globaDataHolder = globaDataHolder;
    }

    public List<PromotionC> getPromotionCList() {
        return promotionCList;
    }

    public void setPromotionCList(List<PromotionC> promotionCList) {
        this.promotionCList = promotionCList;
    }

    public List<CartItem> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(List<CartItem> shoppingList) {
        this.shoppingList = shoppingList;
    }




    // Maps every cart item to its last non-free detail with the given product code, or null.
    public HashMap<CartItem, CartItemDetail> indexItem(String productCode) {
        // Built fresh on each call, so it does not follow later cart changes; keys rely on
        // CartItem's equals and hashCode.
        HashMap<CartItem, CartItemDetail> itemDetail = new HashMap<>();

        // Reads the singleton's cart, not this instance's, so calling it on any other holder still
        // searches the shared cart.
        List<CartItem> list = GlobaDataHolder.getGlobaDataHolder()
                .getShoppingList();
        for (CartItem s : list) {
            // Seeding null first makes items with no match still appear as keys, so callers can
            // tell "in cart, no match" from "not in cart".
            itemDetail.put(s, null);
            for (CartItemDetail d : s.getList()) {
                if (d.getProductCode().equalsIgnoreCase(productCode) && d.getFreeItem().equalsIgnoreCase("0")) {
                    // Later matches overwrite earlier ones: with details X/"0", X/"1", X/"0" in
                    // that order, the third is kept; a null productCode matches nothing.
                    itemDetail.put(s, d);
                }
            }
        }
        return itemDetail;
    }

    // Maps every cart item to its last free detail with the given product code and line, or null.
    public HashMap<CartItem, CartItemDetail> indexItem2(String productCode,String lineFor) {
        HashMap<CartItem, CartItemDetail> itemDetail = new HashMap<>();

        List<CartItem> list = GlobaDataHolder.getGlobaDataHolder()
                .getShoppingList();
        for (CartItem s : list) {
            itemDetail.put(s, null);
            for (CartItemDetail d : s.getList()) {
                // All three tests must pass, so free details of the same product with different
                // lineFor values are told apart.
                if (d.getProductCode().equalsIgnoreCase(productCode) && d.getFreeItem().equalsIgnoreCase("1")
                        && d.getLineFor().equalsIgnoreCase(lineFor)) {
                    itemDetail.put(s, d);
                }
            }
        }
        return itemDetail;
    }

    // Maps every cart item to its last detail with the given parent product code, or null.
    public HashMap<CartItem, CartItemDetail> indexItem1(String ppc) {
        HashMap<CartItem, CartItemDetail> itemDetail = new HashMap<>();

        List<CartItem> list = GlobaDataHolder.getGlobaDataHolder()
                .getShoppingList();
        for (CartItem s : list) {
            itemDetail.put(s, null);
            for (CartItemDetail d : s.getList()) {
                // Product code and free flag are ignored here, so a free or non-free detail under
                // parent ppc can be the one returned.
                if (d.getParentProductCode().equalsIgnoreCase(ppc) ) {
                    itemDetail.put(s, d);
                }
            }
        }
        return itemDetail;
    }

    // Maps every cart item to its last detail with the given product and parent product codes, or null.
    public HashMap<CartItem, CartItemDetail> indexItem3(String pc, String ppc) {
        HashMap<CartItem, CartItemDetail> itemDetail = new HashMap<>();

        List<CartItem> list = GlobaDataHolder.getGlobaDataHolder()
                .getShoppingList();
        for (CartItem s : list) {
            itemDetail.put(s, null);
            for (CartItemDetail d : s.getList()) {
                // With details (A, P) then (B, P), asking for A and P returns the first, whereas
                // indexItem1 for P alone would return the second.
                if (d.getParentProductCode().equalsIgnoreCase(ppc) && d.getProductCode().equalsIgnoreCase(pc)) {
                    itemDetail.put(s, d);
                }
            }
        }
        return itemDetail;
    }




}
