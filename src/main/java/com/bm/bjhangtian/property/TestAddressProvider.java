/*
 * Adapts the app's region data to the address picker's AddressProvider: a tree of provinces,
 * cities, areas and towns in CitysEntity, plus an optional flat list of districts. Each provide
 * method walks the stored data, builds the picker's model objects and hands the whole list to the
 * callback in one send call, empty if nothing matches. The picker asks level by level using the id
 * chosen at the level above. Streets come from the district list when it has entries, and
 * otherwise from the town lists in the tree, searched in a way chosen by platform.
 */
package com.bm.bjhangtian.property;

import android.util.Log;

import com.bm.entity.CitysEntity;
import com.bm.entity.DistrictListEntity;
import com.renrerio.jdselectlib.AddressProvider;
import com.renrerio.jdselectlib.model.City;
import com.renrerio.jdselectlib.model.County;
import com.renrerio.jdselectlib.model.Province;
import com.renrerio.jdselectlib.model.Street;

import java.util.ArrayList;
import java.util.List;

public class TestAddressProvider implements AddressProvider {

    /**
     * Own lists filled from the constructor arguments, so adding to or removing from the caller's
     * lists later is not seen here.
     */
    ArrayList<CitysEntity> citysEntities=new ArrayList<>();
    List<DistrictListEntity> districtListEntities=new ArrayList<>();
    /**
     * Selects the street lookup used when the district list is empty: 1 searches every area by
     * regionId, 2 walks down by value fields, and any other value yields no streets.
     */
    private int platform;
    public TestAddressProvider(ArrayList<CitysEntity> citysEntities,List<DistrictListEntity> districtListEntities,int platform) {
        this.citysEntities.clear();
        this.districtListEntities.clear();
        this.platform=platform;
        // A null argument leaves the matching list empty instead of failing.
        if (citysEntities!=null)
            this.citysEntities.addAll(citysEntities);
        if (districtListEntities!=null)
            this.districtListEntities.addAll(districtListEntities);
    }

    @Override
    public void provideProvinces(AddressProvider.AddressReceiver<Province> callback) {
        List<Province> provinceList = new ArrayList<>();
        for (int i =0;i<citysEntities.size();i++){
            Province province = new Province();
            // Each top-level entry becomes a province keyed by its regionId, in list order.
            province.name =citysEntities.get(i).regionName;
            province.id=citysEntities.get(i).regionId;
            provinceList.add(province);
        }
        callback.send(provinceList);
    }

    @Override
    public void provideCitiesWith(String province_id, AddressProvider.AddressReceiver<City> callback) {
        Log.e("省Id",""+ province_id);
        List<City> cityList = new ArrayList<>();
        for (int i=0;i<citysEntities.size();i++){
            // Cities of every top-level entry whose regionId equals province_id are collected;
            // province_id must be non-null because equals is called on it.
            if (province_id.equals(citysEntities.get(i).regionId)){
                for (int j=0;j<citysEntities.get(i).cityList.size();j++){
                    City city = new City();
                    city.province_id= province_id;
                    city.id=citysEntities.get(i).cityList.get(j).regionId;
                    city.name = citysEntities.get(i).cityList.get(j).regionName;
                    cityList.add(city);
                }
            }
        }
        callback.send(cityList);
    }

    @Override
    public void provideCountiesWith(String city_id, AddressProvider.AddressReceiver<County> callback) {
        List<County> countyList = new ArrayList<>();
        for (int i=0;i<citysEntities.size();i++){
            for (int j=0;j<citysEntities.get(i).cityList.size();j++){
                if (city_id.equals(citysEntities.get(i).cityList.get(j).regionId)) {
                    // Cities with a null areaList are skipped, and if several cities share the
                    // regionId, the areas of all of them are added.
                    if (citysEntities.get(i).cityList.get(j).areaList!=null) {
                        for (int k = 0; k < citysEntities.get(i).cityList.get(j).areaList.size(); k++) {
                            County county = new County();
                            county.city_id = city_id;
                            county.id = citysEntities.get(i).cityList.get(j).areaList.get(k).regionId;
                            county.name = citysEntities.get(i).cityList.get(j).areaList.get(k).regionName;
                            countyList.add(county);
                        }
                    }
                }
            }
        }
        callback.send(countyList);
    }

    @Override
    public void provideStreetsWith(String provice_id,String city_id,String county_id, AddressProvider.AddressReceiver<Street> callback) {
        List<Street> streets = new ArrayList<>();
        // A non-empty district list takes priority: the streets are its entries whose county
        // matches county_id, and the tree is not consulted.
        if (districtListEntities.size()>0) {
            for (int i = 0; i < districtListEntities.size(); i++) {
                if (county_id.equals(districtListEntities.get(i).county)) {
                    Street street = new Street();
                    street.county_id = county_id;
                    street.id = districtListEntities.get(i).districtId;
                    street.name = districtListEntities.get(i).districtName;
                    streets.add(street);
                }
            }
        }else{
            // Platform 1 scans every area in the tree and takes the towns of each area whose
            // regionId equals county_id.
            if (platform==1){
                for (int i=0;i<citysEntities.size();i++){
                    for (int j=0;j<citysEntities.get(i).cityList.size();j++){
                        if(citysEntities.get(i).cityList.get(j).areaList!=null){
                            for (int k=0;k<citysEntities.get(i).cityList.get(j).areaList.size();k++){
                                if (county_id.equals(citysEntities.get(i).cityList.get(j).areaList.get(k).regionId)) {
                                    if (citysEntities.get(i).cityList.get(j).areaList.get(k).townList!=null&&citysEntities.get(i).cityList.get(j).areaList.get(k).townList.size()>0){
                                        for (int l=0;l<citysEntities.get(i).cityList.get(j).areaList.get(k).townList.size();l++){
                                            Street street = new Street();
                                            street.county_id = county_id;
                                            street.id = citysEntities.get(i).cityList.get(j).areaList.get(k).townList.get(l).regionId;
                                            street.name = citysEntities.get(i).cityList.get(j).areaList.get(k).townList.get(l).regionName;
                                            streets.add(street);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(platform==2){
                // Platform 2 finds the province, city and area by their value fields, with each
                // loop keeping the last match; an index still at -1 at any level stops the search
                // below it.
                int areaIndex=-1;
                int provinceIndex=-1;
                for (int i=0;i<citysEntities.size();i++){
                    if (provice_id.equals(citysEntities.get(i).value)){
                        provinceIndex = i;
                    }
                }
                int cityIndex=-1;
                for (int j=0;provinceIndex>=0&&j<citysEntities.get(provinceIndex).cityList.size();j++){
                    if (city_id.equals(citysEntities.get(provinceIndex).cityList.get(j).value)){
                        cityIndex =j;
                    }
                }
                for (int k=0;cityIndex>=0&&k<citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.size();k++){
                    if (county_id.equals(citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(k).value)){
                        areaIndex = k;
                    }
                }
                // The found area must also have a regionId equal to county_id, so both its value
                // and its regionId have to match for towns to be returned.
                if (areaIndex>=0&&county_id.equals(citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(areaIndex).regionId)) {
                    if (citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(areaIndex).townList != null && citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(areaIndex).townList.size() > 0) {
                        for (int l = 0; l < citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(areaIndex).townList.size(); l++) {
                            Street street = new Street();
                            street.county_id = county_id;
                            street.id = citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(areaIndex).townList.get(l).regionId;
                            street.name = citysEntities.get(provinceIndex).cityList.get(cityIndex).areaList.get(areaIndex).townList.get(l).regionName;
                            streets.add(street);
                        }
                    }
                }
            }
        }
        // Sent once at the end, and empty when no branch matched.
        callback.send(streets);

    }
}
