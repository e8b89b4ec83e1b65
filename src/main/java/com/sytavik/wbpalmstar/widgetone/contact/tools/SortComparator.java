/*
 * Orders ChatUserBean objects by nickname using Chinese-locale collation, so a list sorted with it
 * follows the collator's ordering rather than raw character codes.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortComparator implements Comparator<ChatUserBean>{
    @Override
    public int compare(ChatUserBean lhs, ChatUserBean rhs) {
        // A fresh collator is fetched on every comparison, and its result is reduced to exactly
        // -1, 1 or 0.
        Collator myCollator = Collator.getInstance(Locale.CHINA);
        if(myCollator.compare(lhs.getNickname(), rhs.getNickname())<0){
            return -1;
        }else if(myCollator.compare(lhs.getNickname(), rhs.getNickname())>0){
            return 1;
        }else{
            return 0;
        }
        
    }
}
