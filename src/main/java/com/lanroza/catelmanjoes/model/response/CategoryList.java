/*
 * Holds one top-level category as Gson reads it: id, name, image address, description and explore
 * title as strings, plus the list of its child categories. Gson fills every field through its
 * @SerializedName key, and the class offers only getters, so an instance does not change after
 * parsing.
 */
package com.lanroza.catelmanjoes.model.response;

import com.lanroza.catelmanjoes.model.ChildernListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a top-level category with its sub-categories; put into Bundles, so it is
 * Serializable with every field type.
 */
public class CategoryList implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("resized_image")
    @Expose
    private String resized_image;

    @SerializedName("category_description")
    @Expose
    private String category_description;

    @SerializedName("explore_title")
    @Expose
    private String explore_title;

    /**
     * Starts as an empty list because Gson runs the default constructor, so an absent key leaves
     * it empty; an explicit JSON null still replaces it with null.
     */
    @SerializedName("children_data")
    @Expose
    private List<ChildernListModel> children_data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResized_image() {
        return resized_image;
    }

    public String getCategory_description() {
        return category_description;
    }

    public String getExplore_title() {
        return explore_title;
    }

    public List<ChildernListModel> getChildren_data() {
        return children_data;
    }

}
