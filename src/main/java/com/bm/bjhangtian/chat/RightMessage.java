/*
 * Declares a second Message subtype that also adds no fields or methods.
 */
package com.bm.bjhangtian.chat;

public class RightMessage extends Message {
}
