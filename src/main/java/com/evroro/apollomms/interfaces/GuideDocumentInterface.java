/*
 * Callback raised when a guide Document is selected from a list.
 */
package com.evroro.apollomms.interfaces;

import com.evroro.apollomms.entities.Document;

public interface GuideDocumentInterface {
    void onSelected(Document document);
}
