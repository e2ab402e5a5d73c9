package com.calravel.component;

import com.calravel.pma.common.rbm.entity.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Composes the On Demand list: the top programs under a header (the station's name), then all
 * programs by title, each letter's under a header of that letter. Headers are Strings, the rest
 * Programs.
 */
public class ProgramsComposer {

    private final Map<String, Integer> alphabetIndexer = new HashMap<>();

    /**
     * The list position of each letter's header in the last composed list; a letter without
     * programs maps to where it would be, the next letter's header (or the end).
     */
    public Map<String, Integer> getAlphabetIndexer() {
        return alphabetIndexer;
    }

    /** Titles that start with no letter of the alphabet come first, without a header. */
    public List<Object> aggregate(List<Program> programs, List<Program> topPrograms, String[] alphabet, String topHeader) {
        final List<Object> items = new ArrayList<>();
        // With no top programs, their header is left out too.
        if (!topPrograms.isEmpty()) {
            items.add(topHeader);
            items.addAll(topPrograms);
        }
        final List<Program> byTitle = new ArrayList<>(programs);
        // Case-insensitive title order, so each letter's section comes out sorted.
        Collections.sort(byTitle, (p1, p2) -> p1.getTitle().compareToIgnoreCase(p2.getTitle()));
        final Map<String, List<Program>> byLetter = new HashMap<>();
        for (final String letter : alphabet) {
            byLetter.put(letter, new ArrayList<>());
        }
        for (final Program program : byTitle) {
            final List<Program> section = byLetter.get(program.getTitle().isEmpty() ? ""
                    : program.getTitle().substring(0, 1).toUpperCase(Locale.US));
            if (section == null) {
                // Goes in right away, after the top programs and before every letter section.
                items.add(program);
            } else {
                section.add(program);
            }
        }
        // Cleared so letters from an earlier alphabet do not linger.
        alphabetIndexer.clear();
        for (final String letter : alphabet) {
            // Recorded before the section is added, so a letter without programs gets the next
            // header's position: with no B, B maps to where C starts.
            alphabetIndexer.put(letter, items.size());
            if (!byLetter.get(letter).isEmpty()) {
                items.add(letter);
                items.addAll(byLetter.get(letter));
            }
        }
        return items;
    }
}
