/*
 * Serializable body part with a name and image, carrying a list of ListSymptomBean entries, each a
 * symptom ID and class name.
 */
package com.bm.entity;

import java.io.Serializable;
import java.util.List;

public class SymptomsListEntity implements Serializable {

    public String bodyImage;
    public String id;
    public String bodyName;
    public List<ListSymptomBean> listSymptom;


    public static class ListSymptomBean {

        public String symptomsId;
        public String symptomsClassName;

    }
}
