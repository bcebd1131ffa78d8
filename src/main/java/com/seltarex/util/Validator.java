/*
 * Checks the text of registered TextViews against regular-expression rules and enables or disables
 * one bound view depending on whether every rule matches. Views and their rules are kept in a map.
 * bindToView makes this object the text watcher of each view already in the map and then sets the
 * bound view's state once. After that, each edit in any watched view checks all rules again. Views
 * must be added before bindToView, because views added later get no listener.
 */
package com.seltarex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Validator implements TextWatcher {

    /**
     * String.matches must match the whole text, so this needs six or more characters and no
     * whitespace at all: "abc def" fails.
     */
    public static final String RULE_PASSWORD = "\\S{6,}";
    /**
     * Needs at least one character and no whitespace anywhere, so "a b" fails.
     */
    public static final String RULE_NOT_EMPTY = "\\S+";
    public static final String RULE_EMAIL = ".+@.+\\.[a-z]+";

    /**
     * Holds one rule per view, so adding a view again replaces its rule.
     */
    private HashMap<TextView, String> viewsToValidateWithRule = new HashMap<TextView, String>();
    private View boundedView;

    public Validator addViewToValidate(TextView view, String rule) {
       viewsToValidateWithRule.put(view, rule);
       return this;
    }

    public Validator removeViewToValidate(TextView view) {
        if(viewsToValidateWithRule.containsKey(view))
            viewsToValidateWithRule.remove(view);
        return this;
    }

    public boolean isViewValid(TextView view) {
        // An unregistered view throws instead of returning false.
        if(!viewsToValidateWithRule.containsKey(view)) throw new NullPointerException("Validator does not ovbserve this view.");

        String rule = viewsToValidateWithRule.get(view);
        return  view.getText().toString().matches(rule);
    }

    public boolean areAllViewsValid() {
        Set<TextView> keys = viewsToValidateWithRule.keySet();
        Iterator<TextView> iterator = keys.iterator();

        while(iterator.hasNext()) {
            TextView currentView = iterator.next();
            String currentRule = viewsToValidateWithRule.get(currentView);
            // Stops at the first failing view, and an empty map returns true.
            if(!currentView.getText().toString().matches(currentRule)) return false;
        }
        return true;
    }

    /**
     * Calling this twice adds this watcher to each view a second time.
     */
    public void bindToView(View view) {
        boundedView = view;
        Iterator<TextView> iterator = viewsToValidateWithRule.keySet().iterator();

        while(iterator.hasNext()) {
            TextView currentView = iterator.next();
            currentView.addTextChangedListener(this);
        }

        updateBoundedViewState();
    }

    /**
     * Does nothing until bindToView has set a view.
     */
    private void updateBoundedViewState() {
        if(boundedView != null) {
            boolean valid = true;

            Iterator<TextView> iterator = viewsToValidateWithRule.keySet().iterator();
            while (iterator.hasNext()) {
                TextView currentView = iterator.next();
                String currentRule = viewsToValidateWithRule.get(currentView);
                if(!currentView.getText().toString().matches(currentRule)) {
                    valid = false;
                    break;
                }
            }

            if(valid) boundedView.setEnabled(true);
            else boundedView.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
       updateBoundedViewState();
    }
}
