/*
 * Keeps a second shared holder with its own product list, cart details and shopping cart, reached
 * through getGlobaDataHolder. Its lists are separate from GlobaDataHolder's, so changes made
 * through one holder do not show up in the other. indexItem0 searches this holder's shopping list
 * for the non-free details of a product and maps every cart item to the last match, or to null.
 */
package com.evroro.apollomms;

import com.evroro.apollomms.entities.CartItem;
import com.evroro.apollomms.entities.CartItemDetail;
import com.evroro.apollomms.entities.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GlobaDataHolder1 {

    /**
     * Created on the first getGlobaDataHolder call; setGlobaDataHolder can replace it, and after a
     * null the next call builds a fresh one.
     */
    private static GlobaDataHolder1 globaDataHolder;
    public List<CartItemDetail> listDetail = Collections
            .synchronizedList(new ArrayList<CartItemDetail>());
    private List<Product> productList = Collections
            .synchronizedList(new ArrayList<Product>());
    public List<CartItem> shoppingList = new ArrayList<>();

    public static GlobaDataHolder1 getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new GlobaDataHolder1();
        }
        return globaDataHolder;
    }

    public List<CartItemDetail> getListDetail() {
        return listDetail;
    }

    public void setListDetail(List<CartItemDetail> listDetail) {
        this.listDetail = listDetail;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public static void setGlobaDataHolder(GlobaDataHolder1 globaDataHolder) {
        GlobaDataHolder1.globaDataHolder = globaDataHolder;
    }

    public List<CartItem> getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(List<CartItem> shoppingList) {
        this.shoppingList = shoppingList;
    }

    // Maps every cart item to its last non-free detail with the given product code, or null.
    public HashMap<CartItem, CartItemDetail> indexItem0(String productCode) {
        HashMap<CartItem, CartItemDetail> itemDetail = new HashMap<>();

        // Unlike GlobaDataHolder.indexItem, this reads the instance it is called on rather than
        // the static singleton.
        List<CartItem> list = getShoppingList();
        for (CartItem s : list) {
            // Every item gets a null entry first; only a detail with the code and free flag "0"
            // replaces it, and the last such detail wins.
            itemDetail.put(s, null);
            for (CartItemDetail d : s.getList()) {
                if (d.getProductCode().equalsIgnoreCase(productCode) && d.getFreeItem().equalsIgnoreCase("0")) {
                    itemDetail.put(s, d);
                }
            }
        }
        return itemDetail;
    }

}
