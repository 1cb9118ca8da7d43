/*
 * Declares a Message subtype that adds no fields or methods of its own.
 */
package com.bm.bjhangtian.chat;

public class LeftMessage extends Message {
}
