/*
 * Colors every run of decimal digits in a string with one color resource. getAllString collects
 * the digit runs in order. setRichText locates each run with indexOf, starting from where the
 * previous run ended, so repeated numbers get their own occurrence. Tracing "12 apples, 3 pears,
 * 12 plums": spans cover 0–2, 11–12 and 20–22.
 */
package com.briretix.tiantong.student.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.briretix.tiantong.student.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextStyleUtils {

    public static List<String> getAllString(String string) {
        List<String> stringList = new ArrayList<>();

        // Greedy \d+ keeps adjacent digits together, so "305" is one run and not three.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(string);

        while (m.find()) {
            stringList.add(m.group());
        }
        return stringList;
    }


    public static CharSequence setRichText(String content, int colorId){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        List<String> stringList = getAllString(content);
        int listSize=stringList.size();
        // A string with no digits comes back as an unstyled copy.
        if (listSize !=0) {
            int currentIndex = 0;
            for(int i=0;i<listSize;i++) {
                String n=stringList.get(i);
                // No digits lie between the end of one run and the start of the next, so the first
                // match after currentIndex is always the true position of the run.
                int start = content.indexOf(n,currentIndex);
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(MyApplication.getContextObject().getResources().getColor(colorId)),
                        start,
                        n.length() + start,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                currentIndex = start + n.length();
            }
        }
        return spannableStringBuilder;
    }

}
