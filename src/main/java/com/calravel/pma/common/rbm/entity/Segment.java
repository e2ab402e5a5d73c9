/*
 * Simple XML mapping of a segment element with lenient parsing: every element is optional and
 * unmatched elements are skipped. Parsed fields feed getters, and several setters let other code
 * rewrite text, urls, dates, styles and display method after parsing. The program and the
 * display-feature set are not read from XML: the program is attached through setProgram, and the
 * feature set is built lazily from the parsed feature list unless setDisplayFeatures supplies one
 * first.
 */
package com.calravel.pma.common.rbm.entity;

import com.calravel.rbm.impl.Converters;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One piece of content: an on-demand episode, a news item, a video or a link, shown in programs
 * and in station layouts.
 */
@Root(name = "segment", strict = false)
public class Segment implements Serializable {

    /**
     * Target screen or action read from select-navigation; UNKNOWN stays when the element is
     * absent.
     */
    public enum Navigation {
        UNKNOWN, BOOKMARKS_SCREEN, LIVE_SCREEN, SEARCH_SCREEN, STATIONS_SCREEN, ONDEMAND_SCREEN, ALARM_SCREEN,
        SLEEP_TIMER_SCREEN, VOICE_RECORDING, NEWS_SCREEN, AUTHORIZED_LOGIN, HELP_AND_SUPPORT_SCREEN,
        ALLEGIANCE_AUTHORIZED_LOGIN, DONATION
    }

    /**
     * How the segment opens when chosen; UNSPECIFIED stays when display-method is absent.
     */
    public enum DisplayMethod {
        UNSPECIFIED, IN_APP_DESCRIPTION, IN_NEWS_RIVER_LINK, IN_BROWSER_LINK, IN_APP_LINK
    }

    /**
     * Boxed, so a segment without an id element reads null rather than 0.
     */
    @Element(name = "id", required = false)
    private Integer id;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "audio-url", required = false)
    private String audioUrl;

    @Element(name = "video-url", required = false)
    private String videoUrl;

    @Element(name = "image-url", required = false)
    private String imageUrl;

    @Element(name = "feed-url", required = false)
    private String feedUrl;

    @Element(name = "description", required = false)
    private String segmentDescription;

    @Element(name = "short-description", required = false)
    private String shortDescription;

    /**
     * Parsed by the DateConverter from rbm.impl rather than by Simple's default date handling.
     */
    @Element(name = "air-date", required = false)
    @Convert(Converters.DateConverter.class)
    private Date airDate;

    /** Length in seconds. */
    @Element(name = "original-length", required = false)
    private Integer originalLength;

    @Element(name = "on-demand-source", required = false)
    private String onDemandSource;

    @Element(name = "pbs-mm-show-id", required = false)
    private String pbsMmShowId;

    @Element(name = "pbs-mm-asset-id", required = false)
    private String pbsMmAssetId;

    /**
     * Kept as raw text here, while StationLayout converts the same element into a DisplayStyle.
     */
    @Element(name = "display-style", required = false)
    private String displayStyle;

    /**
     * The converter decides what the element text becomes; the UNKNOWN default covers only an
     * absent element.
     */
    @Element(name = "select-navigation", required = false)
    @Convert(Converters.SegmentNavigationConverter.class)
    private Navigation selectNavigation = Navigation.UNKNOWN;

    @Element(name = "display-method", required = false)
    @Convert(Converters.DisplayMethodConverter.class)
    private DisplayMethod displayMethod = DisplayMethod.UNSPECIFIED;

    /**
     * Raw parsed list; getDisplayFeatures copies it into an ordered set on its first call, and
     * later changes to this list are not seen by that set.
     */
    @ElementList(name = "display-features", entry = "display-feature", type = DisplayFeature.class, required = false)
    private List<DisplayFeature> displayFeatureList = new ArrayList<>();

    /**
     * One string per criterion entry, in document order.
     */
    @ElementList(name = "filter-criteria", entry = "criterion", type = String.class, required = false)
    private List<String> filterCriteria = new ArrayList<>();

    /**
     * Mutable after parsing: addAuthor appends here and formatAuthors joins whatever the list
     * holds.
     */
    @ElementList(name = "authors", entry = "author", type = String.class, required = false)
    private List<String> authors = new ArrayList<>();

    @Element(name = "hide-player", required = false)
    private boolean hidePlayer;

    @Element(name = "rbm-on-demand-last-episode", required = false)
    private boolean rbmOnDemandLastEpisode;

    @Element(name = "news-feed", required = false)
    public boolean newsFeed;

    /**
     * Defaults to true, so a segment without youtube-embeddable counts as embeddable.
     */
    @Element(name = "youtube-embeddable", required = false)
    public boolean youtubeEmbeddable = true;

    /**
     * Not mapped from XML; stays null until setProgram attaches the owning program.
     */
    private Program program;

    /**
     * Lazy ordered copy of displayFeatureList; null until getDisplayFeatures or setDisplayFeatures
     * fills it.
     */
    private Set<DisplayFeature> displayFeatures;

    /**
     * Null when the XML had no id element.
     */
    public Integer getId() { return id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getAudioUrl() { return audioUrl; }

    public String getVideoUrl() { return videoUrl; }

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getFeedUrl() { return feedUrl; }

    public void setFeedUrl(String feedUrl) { this.feedUrl = feedUrl; }

    public String getSegmentDescription() { return segmentDescription; }

    public void setSegmentDescription(String segmentDescription) { this.segmentDescription = segmentDescription; }

    public String getShortDescription() { return shortDescription; }

    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }

    public Date getAirDate() { return airDate; }

    public void setAirDate(Date airDate) { this.airDate = airDate; }

    public Integer getOriginalLength() { return originalLength; }

    public void setOriginalLength(Integer originalLength) { this.originalLength = originalLength; }

    public String getOnDemandSource() { return onDemandSource; }

    public String getPbsMmShowId() { return pbsMmShowId; }

    public String getPbsMmAssetId() { return pbsMmAssetId; }

    public String getDisplayStyle() { return displayStyle; }

    public void setDisplayStyle(String displayStyle) { this.displayStyle = displayStyle; }

    public Navigation getSelectNavigation() { return selectNavigation; }

    public DisplayMethod getDisplayMethod() { return displayMethod; }

    public void setDisplayMethod(DisplayMethod displayMethod) { this.displayMethod = displayMethod; }

    public Set<DisplayFeature> getDisplayFeatures() {
        // LinkedHashSet keeps document order and drops entries equal to an earlier one, e.g.
        // features A, B, A give the set A, B.
        if (displayFeatures == null) displayFeatures = new LinkedHashSet<>(displayFeatureList);
        // Returns the live set, so a caller that adds or removes features changes what later calls
        // see.
        return displayFeatures;
    }

    /**
     * A set given here takes the place of the parsed list; passing null makes the next get rebuild
     * from displayFeatureList.
     */
    public void setDisplayFeatures(Set<DisplayFeature> displayFeatures) { this.displayFeatures = displayFeatures; }

    public List<String> getFilterCriteria() { return filterCriteria; }

    /**
     * Appends without a duplicate check, so an author added twice is listed twice by
     * formatAuthors.
     */
    public void addAuthor(String author) { authors.add(author); }

    /** The authors joined by ", ", or null when there are none. */
    public String formatAuthors() {
        // For example, authors "A" and "B" give "A, B"; an empty list gives null, not "".
        return authors.isEmpty() ? null : android.text.TextUtils.join(", ", authors);
    }

    public boolean isHidePlayer() { return hidePlayer; }

    /**
     * Read from rbm-on-demand-last-episode; false when the element is absent.
     */
    public boolean isRBMOnDemandLastEpisode() { return rbmOnDemandLastEpisode; }

    public boolean isNewsFeed() { return newsFeed; }

    public Program getProgram() { return program; }

    public void setProgram(Program program) { this.program = program; }

    @Override
    public String toString() {
        // Prints only id and title, so segments that differ in other fields print alike.
        return "Segment(id = " + id + ", title = " + title + ")";
    }
}
