package com.sytavik.wbpalmstar.widgetone.contact.tools;

import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortComparator implements Comparator<ChatUserBean>{
    @Override
    public int compare(ChatUserBean lhs, ChatUserBean rhs) {
        ChatUserBean org1 = lhs;
        ChatUserBean org2 = rhs;
        // A new collator is fetched on every comparison, so a sort fetches one per pair compared.
        Collator myCollator = java.text.Collator.getInstance(java.util.Locale.CHINA);
        if(myCollator.compare(org1.getNickname(), org2.getNickname())<0){
            return -1;
        }else if(myCollator.compare(org1.getNickname(), org2.getNickname())>0){
            return 1;
        }else{
            return 0;
        }
        
    }
}
