/*
 * A titled group of choices whose selection is either set explicitly or found from the choices'
 * own selected flags.
 */
package com.alnolia.phone.data;

import java.io.Serializable;

public class ChoiceGroup implements Serializable {

    public String title;
    public String key;
    public boolean selectable = false;

    public Choice[] choices;

    private Choice selectedChoice;

    public ChoiceGroup() {
    }

    /**
     * An explicitly set choice wins over the flags; only when none is set does it scan for the
     * first choice flagged selected, returning null if there is none.
     */
    public Choice getSelected() {
        return selectedChoice != null ? selectedChoice : findSelectedChoice();
    }

    /**
     * Does not touch the choices' flags, and selectChoice does not clear this value.
     */
    public void setSelected(Choice selectedChoice) {
        this.selectedChoice = selectedChoice;
    }

    private Choice findSelectedChoice() {

        Choice selected = null;

        for (int i = 0; i < choices.length; i++) {
            if (choices[i].selected) {
                selected = choices[i];
                break;
            }
        }

        return selected;
    }

    /**
     * Selects the choice with the given index, and
     * set all the others to unselected.
     */
    public void selectChoice(int selected) {
        // An index outside the array leaves every choice unselected.
        for (int i = 0; i < choices.length; i++) {
            if (i == selected) {
                choices[i].selected = true;
            } else {
                choices[i].selected = false;
            }
        }
    }


    public static class Choice implements Serializable {

        public String name;
        public String value;
        public boolean selected;
    }
}
