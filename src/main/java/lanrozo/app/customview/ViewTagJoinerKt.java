/*
 * Joins the tag text of each ViewTagData, in list order, into one string through
 * GeneralKTUtil.tagsToString.
 */
package lanrozo.app.customview;

import lanrozo.app.util.GeneralKTUtil;

import java.util.ArrayList;
import java.util.List;

public final class ViewTagJoinerKt {
    public static final String joinTags(final List tags){
        return joinTagsInternal(tags);
    }

    private static final String joinTagsInternal(final List<ViewTagData> tags){
        final String result;
        // An empty list short-circuits to an empty string without calling tagsToString; a null
        // list throws here, and a non-ViewTagData element throws ClassCastException in the loop.
        if(tags.isEmpty()) result = "";
        else{
            final ArrayList<String> tagList = new ArrayList<>(tags.size());
            for (ViewTagData tagData : tags) tagList.add(tagData.getTag());
            result = GeneralKTUtil.tagsToString(tagList);
        }
        return result;
    }
}
