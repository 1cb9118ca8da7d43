/*
 * Holds a region tree in four nested types: CitysEntity carries cityList of CityListBean, each
 * CityListBean carries areaList of AreaListBean, and each AreaListBean carries townList of
 * TownListBean. Every type repeats the same ten String fields, and in the sample data grade reads
 * 1, 2 and 3 from CityListBean down to TownListBean. The upper three types also have a second
 * child list named list, created empty with each instance, beside the data list, which stays null
 * until assigned. All four implement Serializable without a serialVersionUID, so the default one
 * is derived from each class's shape and any field change breaks reading of instances serialized
 * before it.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top of the tree; a full walk goes cityList, then each areaList, then each townList, checking
 * each for null because none of those three has an initializer.
 */
public class CitysEntity implements Serializable {

    /**
     * Kept as text; in the samples it marks depth, 1 for a CityListBean, 2 for an AreaListBean and
     * 3 for a TownListBean.
     */
    public String grade;
    /**
     * In the samples name, value and regionName carry the same text, but nothing here keeps them
     * equal, so each must be set on its own.
     */
    public String name;
    public String value;
    public String pack;
    /**
     * Numeric text such as 100280628 in the samples; compare with equals, not ==, since it is a
     * String.
     */
    public String regionId;
    public String regionName;
    /**
     * In the samples it differs from regionId, for example 100279628 against 100280628, so the two
     * are not interchangeable.
     */
    public String hid;
    /**
     * Kept as a String so leading zeros in sample values such as 000305 survive; parsing it to an
     * int would give 305.
     */
    public String pid;
    /**
     * Reads 1 in every sample; test with "1".equals(status) so a null status yields false instead
     * of throwing.
     */
    public String status;
    /**
     * Numeric text, and String.compareTo orders it character by character: 450 sorts before 46
     * because 5 is less than 6, so parse to an integer before sorting.
     */
    public String sortOrder;
    /**
     * No initializer, so null on construction; iterate it only after a null check.
     */
    public List<CityListBean> cityList;
    /**
     * A separate list made empty with each instance; adding here leaves cityList unchanged, so
     * code must read the same list it writes.
     */
    public List<CityListBean> list = new ArrayList<>();

    /**
     * Holds the same ten fields plus areaList; names are not unique under it, since the sample
     * lists two areas with one name but regionIds 100280598 and 100280603.
     */
    public static class CityListBean implements Serializable {
        /**
         * areaList : [{"townList":[{"grade":"3","name":"北新泾街道","value":"北新泾街道","pack":"300101","regionId":"100280628","regionName":"北新泾街道","hid":"100279628","pid":"000305","status":"1","sortOrder":"261"},{"grade":"3","name":"新华路街道","value":"新华路街道","pack":"300101","regionId":"100280629","regionName":"新华路街道","hid":"100279629","pid":"000305","status":"1","sortOrder":"262"},{"grade":"3","name":"周家桥街道","value":"周家桥街道","pack":"300101","regionId":"100280630","regionName":"周家桥街道","hid":"100279630","pid":"000305","status":"1","sortOrder":"263"},{"grade":"3","name":"天山路街道","value":"天山路街道","pack":"300101","regionId":"100280631","regionName":"天山路街道","hid":"100279631","pid":"000305","status":"1","sortOrder":"264"},{"grade":"3","name":"虹桥街道","value":"虹桥街道","pack":"300101","regionId":"100280632","regionName":"虹桥街道","hid":"100279632","pid":"000305","status":"1","sortOrder":"265"},{"grade":"3","name":"仙霞街道","value":"仙霞街道","pack":"300101","regionId":"100280633","regionName":"仙霞街道","hid":"100279633","pid":"000305","status":"1","sortOrder":"266"},{"grade":"3","name":"北新泾街道(381特殊)","value":"北新泾街道(381特殊)","pack":"330703","regionId":"100287350","regionName":"北新泾街道(381特殊)","hid":"100286350","pid":"000305","status":"1","sortOrder":"450"},{"grade":"3","name":"新华路街道(110特殊)","value":"新华路街道(110特殊)","pack":"330704","regionId":"100287351","regionName":"新华路街道(110特殊)","hid":"100286351","pid":"000305","status":"1","sortOrder":"451"},{"grade":"3","name":"周家桥街道(1201特殊)","value":"周家桥街道(1201特殊)","pack":"330705","regionId":"100287352","regionName":"周家桥街道(1201特殊)","hid":"100286352","pid":"000305","status":"1","sortOrder":"452"},{"grade":"3","name":"天山路街道(45221特殊)","value":"天山路街道(45221特殊)","pack":"330706","regionId":"100287353","regionName":"天山路街道(45221特殊)","hid":"100286353","pid":"000305","status":"1","sortOrder":"453"},{"grade":"3","name":"虹桥街道(5101特殊)","value":"虹桥街道(5101特殊)","pack":"330707","regionId":"100287354","regionName":"虹桥街道(5101特殊)","hid":"100286354","pid":"000305","status":"1","sortOrder":"454"},{"grade":"3","name":"仙霞街道(3201特殊)","value":"仙霞街道(3201特殊)","pack":"330708","regionId":"100287355","regionName":"仙霞街道(3201特殊)","hid":"100286355","pid":"000305","status":"1","sortOrder":"455"},{"grade":"3","name":"新华街道","value":"新华街道","pack":"330710","regionId":"100287357","regionName":"新华街道","hid":"100286357","pid":"000305","status":"1","sortOrder":"457"},{"grade":"3","name":"新华路-宣化镇","value":"新华路-宣化镇","pack":"330711","regionId":"100287358","regionName":"新华路-宣化镇","hid":"100286358","pid":"000305","status":"1","sortOrder":"458"},{"grade":"3","name":"周家桥-虹桥镇","value":"周家桥-虹桥镇","pack":"330712","regionId":"100287359","regionName":"周家桥-虹桥镇","hid":"100286359","pid":"000305","status":"1","sortOrder":"459"},{"grade":"3","name":"天山路-天山镇","value":"天山路-天山镇","pack":"330713","regionId":"100287360","regionName":"天山路-天山镇","hid":"100286360","pid":"000305","status":"1","sortOrder":"460"},{"grade":"3","name":"仙霞街道-周桥张街道","value":"仙霞街道-周桥张街道","pack":"330715","regionId":"100287362","regionName":"仙霞街道-周桥张街道","hid":"100286362","pid":"000305","status":"1","sortOrder":"462"},{"grade":"3","name":"北新泾-华阳路街道","value":"北新泾-华阳路街道","pack":"330716","regionId":"100287363","regionName":"北新泾-华阳路街道","hid":"100286363","pid":"000305","status":"1","sortOrder":"463"},{"grade":"3","name":"虹桥空港","value":"虹桥空港","pack":"330717","regionId":"100287364","regionName":"虹桥空港","hid":"100286364","pid":"000305","status":"1","sortOrder":"464"}],"grade":"2","name":"江苏路街道","value":"江苏路街道","pack":"3003","regionId":"100280596","regionName":"江苏路街道","hid":"100279596","pid":"000305","status":"1","sortOrder":"15"},{"townList":[{"grade":"3","name":"新泾镇","value":"新泾镇","pack":"300201","regionId":"100280634","regionName":"新泾镇","hid":"100279634","pid":"000305","status":"1","sortOrder":"267"},{"grade":"3","name":"程家桥街道","value":"程家桥街道","pack":"300202","regionId":"100280635","regionName":"程家桥街道","hid":"100279635","pid":"000305","status":"1","sortOrder":"268"},{"grade":"3","name":"新泾镇(252特殊)","value":"新泾镇(252特殊)","pack":"330709","regionId":"100287356","regionName":"新泾镇(252特殊)","hid":"100286356","pid":"000305","status":"1","sortOrder":"456"},{"grade":"3","name":"新泾镇(256特殊)","value":"新泾镇(256特殊)","pack":"330718","regionId":"100287365","regionName":"新泾镇(256特殊)","hid":"100286365","pid":"000305","status":"1","sortOrder":"465"},{"grade":"3","name":"程家桥街道(951特殊)","value":"程家桥街道(951特殊)","pack":"330719","regionId":"100287366","regionName":"程家桥街道(951特殊)","hid":"100286366","pid":"000305","status":"1","sortOrder":"466"},{"grade":"3","name":"新泾镇(957特殊)","value":"新泾镇(957特殊)","pack":"330720","regionId":"100287367","regionName":"新泾镇(957特殊)","hid":"100286367","pid":"000305","status":"1","sortOrder":"467"}],"grade":"2","name":"新泾镇","value":"新泾镇","pack":"3002","regionId":"100280597","regionName":"新泾镇","hid":"100279597","pid":"000305","status":"1","sortOrder":"16"},{"townList":[{"grade":"3","name":"华阳路街道","value":"华阳路街道","pack":"300301","regionId":"100280636","regionName":"华阳路街道","hid":"100279636","pid":"000305","status":"1","sortOrder":"269"},{"grade":"3","name":"华阳路街道(951特殊)","value":"华阳路街道(951特殊)","pack":"330714","regionId":"100287361","regionName":"华阳路街道(951特殊)","hid":"100286361","pid":"000305","status":"1","sortOrder":"461"},{"grade":"3","name":"华阳路街道(357特殊)","value":"华阳路街道(357特殊)","pack":"330721","regionId":"100287368","regionName":"华阳路街道(357特殊)","hid":"100286368","pid":"000305","status":"1","sortOrder":"468"}],"grade":"2","name":"华阳路街道","value":"华阳路街道","pack":"3003","regionId":"100280598","regionName":"华阳路街道","hid":"100279598","pid":"000305","status":"1","sortOrder":"17"},{"townList":[{"grade":"3","name":"天山街道","value":"天山街道","pack":"300401","regionId":"100280637","regionName":"天山街道","hid":"100279637","pid":"000305","status":"1","sortOrder":"270"}],"grade":"2","name":"天山街道","value":"天山街道","pack":"3004","regionId":"100280599","regionName":"天山街道","hid":"100279599","pid":"000305","status":"1","sortOrder":"18"},{"townList":[{"grade":"3","name":"虹桥街道","value":"虹桥街道","pack":"300501","regionId":"100280638","regionName":"虹桥街道","hid":"100279638","pid":"000305","status":"1","sortOrder":"271"}],"grade":"2","name":"虹桥街道","value":"虹桥街道","pack":"3005","regionId":"100280600","regionName":"虹桥街道","hid":"100279600","pid":"000305","status":"1","sortOrder":"19"},{"townList":[{"grade":"3","name":"仙霞街道","value":"仙霞街道","pack":"300601","regionId":"100280639","regionName":"仙霞街道","hid":"100279639","pid":"000305","status":"1","sortOrder":"272"},{"grade":"3","name":"周家桥街道","value":"周家桥街道","pack":"300602","regionId":"100280640","regionName":"周家桥街道","hid":"100279640","pid":"000305","status":"1","sortOrder":"273"},{"grade":"3","name":"仙霞街道(1201特殊)","value":"仙霞街道(1201特殊)","pack":"330726","regionId":"100287372","regionName":"仙霞街道(1201特殊)","hid":"100286372","pid":"000305","status":"1","sortOrder":"474"},{"grade":"3","name":"周家桥街道(110特殊)","value":"周家桥街道(110特殊)","pack":"330727","regionId":"100287373","regionName":"周家桥街道(110特殊)","hid":"100286373","pid":"000305","status":"1","sortOrder":"475"}],"grade":"2","name":"仙霞街道","value":"仙霞街道","pack":"3006","regionId":"100280601","regionName":"仙霞街道","hid":"100279601","pid":"000305","status":"1","sortOrder":"20"},{"townList":[{"grade":"3","name":"北新泾街道","value":"北新泾街道","pack":"300701","regionId":"100280641","regionName":"北新泾街道","hid":"100279641","pid":"000305","status":"1","sortOrder":"274"},{"grade":"3","name":"新华路街道","value":"新华路街道","pack":"300702","regionId":"100280642","regionName":"新华路街道","hid":"100279642","pid":"000305","status":"1","sortOrder":"275"},{"grade":"3","name":"北新泾街道(45221特殊)","value":"北新泾街道(45221特殊)","pack":"330722","regionId":"100287369","regionName":"北新泾街道(45221特殊)","hid":"100286369","pid":"000305","status":"1","sortOrder":"469"},{"grade":"3","name":"新华路街道(45222特殊)","value":"新华路街道(45222特殊)","pack":"330723","regionId":"100287370","regionName":"新华路街道(45222特殊)","hid":"100286370","pid":"000305","status":"1","sortOrder":"470"}],"grade":"2","name":"北新泾街道","value":"北新泾街道","pack":"3007","regionId":"100280602","regionName":"北新泾街道","hid":"100279602","pid":"000305","status":"1","sortOrder":"21"},{"townList":[{"grade":"3","name":"程家桥街道","value":"程家桥街道","pack":"300801","regionId":"100280643","regionName":"程家桥街道","hid":"100279643","pid":"000305","status":"1","sortOrder":"276"},{"grade":"3","name":"华阳路街道","value":"华阳路街道","pack":"300802","regionId":"100280644","regionName":"华阳路街道","hid":"100279644","pid":"000305","status":"1","sortOrder":"277"},{"grade":"3","name":"华阳路街道(45222特殊)","value":"华阳路街道(45222特殊)","pack":"330724","regionId":"100287371","regionName":"华阳路街道(45222特殊)","hid":"100286371","pid":"000305","status":"1","sortOrder":"471"}],"grade":"2","name":"华阳路街道","value":"华阳路街道","pack":"3008","regionId":"100280603","regionName":"华阳路街道","hid":"100279603","pid":"000305","status":"1","sortOrder":"22"},{"townList":[{"grade":"3","name":"新泾镇","value":"新泾镇","pack":"300901","regionId":"100280645","regionName":"新泾镇","hid":"100279645","pid":"000305","status":"1","sortOrder":"278"}],"grade":"2","name":"新泾镇","value":"新泾镇","pack":"3009","regionId":"100280604","regionName":"新泾镇","hid":"100279604","pid":"000305","status":"1","sortOrder":"23"}]
         * grade : 1
         * name : 长宁区
         * value : 长宁区
         * pack : 30
         * regionId : 100280587
         * regionName : 长宁区
         * hid : 100279589
         * pid : 000305
         * status : 1
         * sortOrder : 6
         */

        public String grade;
        /**
         * Not a key, as the repeated area names show; look entries up by regionId.
         */
        public String name;
        public String value;
        public String pack;
        public String regionId;
        public String regionName;
        public String hid;
        public String pid;
        public String status;
        public String sortOrder;
        /**
         * Null until assigned; in the sample it holds the area entries, each with its own
         * townList.
         */
        public List<AreaListBean> areaList;
        /**
         * Separate empty list per instance; filling it does not touch areaList.
         */
        public List<AreaListBean> list = new ArrayList<>();
    }

    /**
     * Holds one area and its towns in townList; one town name appears under two areas in the
     * sample with regionIds 100280632 and 100280638, so dedupe by regionId, not by name.
     */
    public static class AreaListBean implements Serializable {
        /**
         * townList : [{"grade":"3","name":"北新泾街道","value":"北新泾街道","pack":"300101","regionId":"100280628","regionName":"北新泾街道","hid":"100279628","pid":"000305","status":"1","sortOrder":"261"},{"grade":"3","name":"新华路街道","value":"新华路街道","pack":"300101","regionId":"100280629","regionName":"新华路街道","hid":"100279629","pid":"000305","status":"1","sortOrder":"262"},{"grade":"3","name":"周家桥街道","value":"周家桥街道","pack":"300101","regionId":"100280630","regionName":"周家桥街道","hid":"100279630","pid":"000305","status":"1","sortOrder":"263"},{"grade":"3","name":"天山路街道","value":"天山路街道","pack":"300101","regionId":"100280631","regionName":"天山路街道","hid":"100279631","pid":"000305","status":"1","sortOrder":"264"},{"grade":"3","name":"虹桥街道","value":"虹桥街道","pack":"300101","regionId":"100280632","regionName":"虹桥街道","hid":"100279632","pid":"000305","status":"1","sortOrder":"265"},{"grade":"3","name":"仙霞街道","value":"仙霞街道","pack":"300101","regionId":"100280633","regionName":"仙霞街道","hid":"100279633","pid":"000305","status":"1","sortOrder":"266"},{"grade":"3","name":"北新泾街道(381特殊)","value":"北新泾街道(381特殊)","pack":"330703","regionId":"100287350","regionName":"北新泾街道(381特殊)","hid":"100286350","pid":"000305","status":"1","sortOrder":"450"},{"grade":"3","name":"新华路街道(110特殊)","value":"新华路街道(110特殊)","pack":"330704","regionId":"100287351","regionName":"新华路街道(110特殊)","hid":"100286351","pid":"000305","status":"1","sortOrder":"451"},{"grade":"3","name":"周家桥街道(1201特殊)","value":"周家桥街道(1201特殊)","pack":"330705","regionId":"100287352","regionName":"周家桥街道(1201特殊)","hid":"100286352","pid":"000305","status":"1","sortOrder":"452"},{"grade":"3","name":"天山路街道(45221特殊)","value":"天山路街道(45221特殊)","pack":"330706","regionId":"100287353","regionName":"天山路街道(45221特殊)","hid":"100286353","pid":"000305","status":"1","sortOrder":"453"},{"grade":"3","name":"虹桥街道(5101特殊)","value":"虹桥街道(5101特殊)","pack":"330707","regionId":"100287354","regionName":"虹桥街道(5101特殊)","hid":"100286354","pid":"000305","status":"1","sortOrder":"454"},{"grade":"3","name":"仙霞街道(3201特殊)","value":"仙霞街道(3201特殊)","pack":"330708","regionId":"100287355","regionName":"仙霞街道(3201特殊)","hid":"100286355","pid":"000305","status":"1","sortOrder":"455"},{"grade":"3","name":"新华街道","value":"新华街道","pack":"330710","regionId":"100287357","regionName":"新华街道","hid":"100286357","pid":"000305","status":"1","sortOrder":"457"},{"grade":"3","name":"新华路-宣化镇","value":"新华路-宣化镇","pack":"330711","regionId":"100287358","regionName":"新华路-宣化镇","hid":"100286358","pid":"000305","status":"1","sortOrder":"458"},{"grade":"3","name":"周家桥-虹桥镇","value":"周家桥-虹桥镇","pack":"330712","regionId":"100287359","regionName":"周家桥-虹桥镇","hid":"100286359","pid":"000305","status":"1","sortOrder":"459"},{"grade":"3","name":"天山路-天山镇","value":"天山路-天山镇","pack":"330713","regionId":"100287360","regionName":"天山路-天山镇","hid":"100286360","pid":"000305","status":"1","sortOrder":"460"},{"grade":"3","name":"仙霞街道-周桥张街道","value":"仙霞街道-周桥张街道","pack":"330715","regionId":"100287362","regionName":"仙霞街道-周桥张街道","hid":"100286362","pid":"000305","status":"1","sortOrder":"462"},{"grade":"3","name":"北新泾-华阳路街道","value":"北新泾-华阳路街道","pack":"330716","regionId":"100287363","regionName":"北新泾-华阳路街道","hid":"100286363","pid":"000305","status":"1","sortOrder":"463"},{"grade":"3","name":"虹桥空港","value":"虹桥空港","pack":"330717","regionId":"100287364","regionName":"虹桥空港","hid":"100286364","pid":"000305","status":"1","sortOrder":"464"}]
         * grade : 2
         * name : 江苏路街道
         * value : 江苏路街道
         * pack : 3003
         * regionId : 100280596
         * regionName : 江苏路街道
         * hid : 100279596
         * pid : 000305
         * status : 1
         * sortOrder : 15
         */

        public String grade;
        public String name;
        public String value;
        /**
         * Not unique either: two areas in the sample both carry 3003, so it cannot serve as a key.
         */
        public String pack;
        public String regionId;
        public String regionName;
        public String hid;
        public String pid;
        public String status;
        public String sortOrder;
        /**
         * Null until assigned, unlike list below, which starts empty.
         */
        public List<TownListBean> townList;
        /**
         * Separate empty list per instance; filling it does not touch townList.
         */
        public List<TownListBean> list = new ArrayList<>();
    }

    /**
     * Leaf of the tree with grade 3 in the sample; it has no child list, so a walk stops here.
     */
    public static class TownListBean implements Serializable {
        /**
         * grade : 3
         * name : 北新泾街道
         * value : 北新泾街道
         * pack : 300101
         * regionId : 100280628
         * regionName : 北新泾街道
         * hid : 100279628
         * pid : 000305
         * status : 1
         * sortOrder : 261
         */

        public String grade;
        public String name;
        public String value;
        /**
         * Repeats across towns: six towns in the area sample share 300101.
         */
        public String pack;
        public String regionId;
        public String regionName;
        public String hid;
        public String pid;
        public String status;
        /**
         * Same String ordering rule as the top-level sortOrder: parse before sorting.
         */
        public String sortOrder;

    }

}
