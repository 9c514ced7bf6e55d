/*
 * One predicate class whose constructor argument picks its test: 0 checks a Statistic with
 * validate(), 1 keeps non-empty lists, and any other value keeps multipart parts whose media type
 * is "image" in any letter case.
 */
package com.pelrafen.an3.api.axxonnext;

import app.media.MultipartPart;

import com.pelrafen.an3.model.axxonnext.Statistic;

import java.util.List;

public final class FilterPredicate implements io.reactivex.rxjava3.functions.Predicate {
    public static final FilterPredicate NON_EMPTY = new FilterPredicate(1);
    public static final FilterPredicate IMAGE = new FilterPredicate(2);
    public static final FilterPredicate VALIDATE = new FilterPredicate(0);
    /**
     * Keeps a video source whose statistic is valid.
     */
    public static final FilterPredicate VALID_VIDEO_SOURCE = VALIDATE;
    public final int switchCase;

    @Override
    public final boolean test(Object obj) {
        switch (this.switchCase) {
            case 0:
                return ((Statistic) obj).validate();
            case 1:
                return !((List) obj).isEmpty();
            default:
                MultipartPart part = (MultipartPart) obj;
                return part.mediaType.type().equalsIgnoreCase("image");
        }
    }

    /**
     * Any value other than 0 or 1 behaves like IMAGE.
     */
    public FilterPredicate(int i) {
        this.switchCase = i;
    }
}
