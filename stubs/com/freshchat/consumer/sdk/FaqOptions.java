// Plain stand-in for the Freshchat SDK's FAQ options (the SDK is not in any registry); only the
// members the feedback SDK calls, each kept in a field.
package com.freshchat.consumer.sdk;

import java.util.List;

public class FaqOptions {
    public enum FilterType {
        CATEGORY
    }

    public List<String> tags;
    public String filteredViewTitle;
    public FilterType filterType;
    public List<String> contactUsTags;
    public String contactUsTitle;
    public boolean contactUsOnFaqScreens;
    public boolean categoriesAsGrid;
    public boolean contactUsOnFaqNotHelpful;

    public FaqOptions filterByTags(List<String> tags, String title, FilterType type) {
        this.tags = tags;
        this.filteredViewTitle = title;
        this.filterType = type;
        return this;
    }

    public FaqOptions filterContactUsByTags(List<String> tags, String title) {
        this.contactUsTags = tags;
        this.contactUsTitle = title;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        this.contactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showFaqCategoriesAsGrid(boolean grid) {
        this.categoriesAsGrid = grid;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        this.contactUsOnFaqNotHelpful = show;
        return this;
    }
}
