/*
 * Shows an RSS segment as a scrolling list of news items under a collapsing app bar. onViewCreated
 * starts with a collapsed header and shows the activity's progress bar. It then asks the view
 * model to load the segment and observes both its progress and its feed. Each feed update may
 * expand the header and fills the filter panel. It also builds a list adapter from the feed items
 * and a station layout from the segment, then connects the filter to that adapter. The segment and
 * the bar id are read lazily from the arguments set by the two-parameter constructor.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.extension.android.view.accessibilityFocus
import com.calravel.commons.ktx.android.setDisplaying
import com.calravel.commons.ktx.android.setTextOrGone
import com.calravel.databinding.MainFragmentSegmentDetailsRssBinding
import com.calravel.pma.common.rbm.entity.DisplayFeature
import com.calravel.pma.common.rbm.entity.DisplayStyle
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.logic.GetFilterCriteriaUseCase
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * RSS segment details fragment.
 */
@AndroidEntryPoint(Fragment::class)
class SegmentDetailsRssFragment() :
        Hilt_SegmentDetailsRssFragment(R.layout.main_fragment_segment_details_rss) {

    // The segment and the bar's id go in the arguments, so the fragment manager can create the
    // fragment again; the bar, a view of the activity, is found again by its id
    constructor(segment: Segment, progressBar: View) : this() {
        // Only the bar's id is stored; the !! in progressBar throws if the activity has no view
        // with that id.
        arguments = bundleOf("segment" to segment, "progressBar" to progressBar.id)
    }

    /**
     * The cast throws if the argument is missing, so the fragment needs the two-parameter
     * constructor's arguments before the view is created.
     */
    private val segment by lazy { requireArguments().getSerializable("segment") as Segment }
    private val progressBar by lazy { requireActivity().findViewById<View>(requireArguments().getInt("progressBar"))!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar is shown before loading starts; after that the view model's progress LiveData
        // decides its visibility.
        progressBar.visibility = View.VISIBLE

        val vb = MainFragmentSegmentDetailsRssBinding.bind(view)

        vb.headerSubtitle.movementMethod = LinkMovementMethod.getInstance()
        vb.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // collapsed header is the default
        collapsedHeader(vb)

        val dividerItemDecoration = newsRiverItemDividerDecoration(requireContext())

        vb.recyclerView.setBackgroundColor(resources.getColor(R.color.river_view_background))
        vb.recyclerView.addItemDecoration(dividerItemDecoration)

        // The view model is scoped to this fragment, but load is still called again on every view
        // creation.
        val model = ViewModelProvider(this).get(SegmentDetailsRssViewModel::class.java)
        model.load(segment)

        // Observing with the view lifecycle stops updates while the view is destroyed but the
        // fragment remains, as on the back stack.
        model.progressBar.observe(viewLifecycleOwner, Observer(progressBar::setDisplaying))
        model.feed.observe(
                viewLifecycleOwner,
                Observer {
                    // The feed's features and the segment's are both checked, and either one can
                    // turn on the expanded header or the filter panel.
                    val feedDisplayFeatures: Set<DisplayFeature> = it.displayFeatures
                    val segmentShortInfosDisplayFeatures = this@SegmentDetailsRssFragment.segment.displayFeatures

                    if (feedDisplayFeatures.contains(DisplayFeature.NewsRiverHeader) ||
                            segmentShortInfosDisplayFeatures.contains(DisplayFeature.NewsRiverHeader)) {
                        // Nothing collapses the header again, so a later feed update without the
                        // feature leaves it expanded.
                        vb.expandedHeader()
                    }

                    // When both carry the filter feature, the feed's criteria win. With neither,
                    // an empty list goes to ensureItemsHaveAll, so whether the panel gets items
                    // depends on that use case.
                    val filterCriteria = when {
                        feedDisplayFeatures.contains(DisplayFeature.FilterPanel) ->
                            it.filterCriteria

                        segmentShortInfosDisplayFeatures.contains(DisplayFeature.FilterPanel) ->
                            this@SegmentDetailsRssFragment.segment.filterCriteria

                        else ->
                            emptyList()
                    }.let { criteria ->
                        GetFilterCriteriaUseCase.ensureItemsHaveAll(criteria)
                    }

                    if (filterCriteria.isNotEmpty()) {
                        vb.filter.setItems(filterCriteria)
                    }

                    val stationLayout = StationLayout().apply {
                        // Falls back to the "RiverBox" style when the segment has none.
                        displayStyle = DisplayStyle(this@SegmentDetailsRssFragment.segment.displayStyle ?: "RiverBox")
                        headerTitle = this@SegmentDetailsRssFragment.segment.title
                    }

                    val disablePlainText = this@SegmentDetailsRssFragment.segment.displayFeatures.contains(
                            DisplayFeature.HideNewsRiverDescription)

                    // A new adapter is made on each feed update and replaces the previous one, and
                    // the filter listeners are attached to it again.
                    val adapter = NewsRiverPageFragment.getArticleAdapter(
                            requireContext(),
                            stationLayout,
                            it.segmentShortInfos,
                            disablePlainText)

                    vb.recyclerView.adapter = adapter

                    vb.filter.setupListenersForFilterable(adapter)
                })
    }

    /**
     * Only the plain toolbar title remains visible; the collapsing title and every large-header
     * view are turned off.
     */
    private fun collapsedHeader(vb: MainFragmentSegmentDetailsRssBinding) {
        vb.toolbar.title = segment.title

        vb.collapsingToolbarLayout.isTitleEnabled = false

        vb.headerImageView.setDisplaying(false)
        vb.headerSubtitle.setDisplaying(false)
        vb.headerTitle.setDisplaying(false)
    }

    /**
     * Enables the collapsing title, whose text setupTitleAnimation swaps during scrolling. It also
     * shows the large title and moves accessibility focus to it, renders the HTML description in
     * compact mode, and loads the header image through the shared ImageLoader.
     */
    private fun MainFragmentSegmentDetailsRssBinding.expandedHeader() {
        collapsingToolbarLayout.isTitleEnabled = true

        setupTitleAnimation(appBarLayout, collapsingToolbarLayout, segment.title)

        headerTitle.setDisplaying(true)
        headerTitle.text = segment.title
        headerTitle.accessibilityFocus()

        headerSubtitle.setTextOrGone(HtmlCompat.fromHtml(segment.segmentDescription,
                HtmlCompat.FROM_HTML_MODE_COMPACT))

        headerImageView.setDisplaying(true)

        ImageLoader.getInstance().displayImage(segment.imageUrl, headerImageView)
    }

    private fun setupTitleAnimation(appBar: AppBarLayout, collapsingToolbar: CollapsingToolbarLayout, title: String?) {
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var isShow = true
            // scrollRange is read once, on the first callback. isShow records whether the title
            // was last set, so the blank title is written only once per change.
            private var scrollRange = -1

            // Shows the title only while the app bar is fully collapsed
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // The offset is 0 when the bar is fully expanded and minus totalScrollRange when
                // it is fully collapsed. For example, a range of 400 with an offset of -400 sums
                // to 0 and shows the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.title = title
                    isShow = true
                } else if (isShow) {
                    // Any other offset blanks the title with a single space.
                    collapsingToolbar.title = " "
                    isShow = false
                }
            }
        })
    }
}
