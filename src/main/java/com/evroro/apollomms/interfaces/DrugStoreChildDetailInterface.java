/*
 * Callback that opens the details of a DrugStoreChild together with its parent DrugStore.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.DrugStore;
import com.evroro.apollomms.entities.DrugStoreChild;

public interface DrugStoreChildDetailInterface{
    void onDetail(DrugStoreChild d, DrugStore parent);
}
