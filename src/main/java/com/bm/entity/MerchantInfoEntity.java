/*
 * Merchant summary with string text fields and untyped Object fields for counts, the collect flag
 * and coordinates.
 */
package com.bm.entity;

import java.io.Serializable;

public class MerchantInfoEntity implements Serializable
{
    /**
     * Object fields take whatever type the parser builds for the JSON value, so check the runtime
     * type before casting.
     */
    public Object concernedNum;
    public Object isCollect;
    public String merchantId;
    public String merchantIntroduction;
    public Object merchantLatitude;
    public String merchantLogo;
    public Object merchantLongitude;
    public String merchantName;
    public String merchantPageImage;
}
