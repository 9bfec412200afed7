/*
 * Declares an empty type with no fields or methods.
 */
package com.evroro.apollomms.entities;

public class QuestionList {
}
