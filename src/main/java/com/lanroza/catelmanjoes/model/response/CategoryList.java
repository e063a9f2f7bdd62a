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

    @SerializedName("children_data")
    @Expose
    private List<ChildernListModel> children_data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResized_image() {
        return resized_image;
    }

    public void setResized_image(String resized_image) {
        this.resized_image = resized_image;
    }

    public String getCategory_description() {
        return category_description;
    }

    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }

    public String getExplore_title() {
        return explore_title;
    }

    public void setExplore_title(String explore_title) {
        this.explore_title = explore_title;
    }

    public List<ChildernListModel> getChildren_data() {
        return children_data;
    }

    public void setChildren_data(List<ChildernListModel> children_data) {
        this.children_data = children_data;
    }

}
