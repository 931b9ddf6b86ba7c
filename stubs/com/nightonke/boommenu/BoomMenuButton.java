// Small working replacement for a button-menu view whose library is not served here: a button labelled "Menu"
// that holds its buttons (label + action); a tap lists their labels and runs the action of the one picked.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends TextView {
    private final List<Builder> builders = new ArrayList<>();

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Menu");
        setGravity(Gravity.CENTER);
        setPadding(24, 0, 24, 0);
        setShareLine2Color(Color.GRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] labels = new String[builders.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = builders.get(i).label;
                }
                new AlertDialog.Builder(getContext()).setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builders.get(which).action.run();
                    }
                }).show();
            }
        });
    }

    /** Adds a button. */
    public void a(Builder builder) {
        builders.add(builder);
    }

    /** Removes every button. */
    public void f() {
        builders.clear();
    }

    public void setShareLine1Color(int color) {
        setTextColor(color);
    }

    public void setShareLine2Color(int color) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(2, color);
        setBackground(border);
    }

    /** One button of the menu: its label and what a tap on it does. */
    public static class Builder {
        final String label;
        final Runnable action;

        public Builder(String label, Runnable action) {
            this.label = label;
            this.action = action;
        }
    }
}
