package com.file.app.ui.activity.problem;

import com.file.app.ui.fragment.help.HelpItem;

/**
 * One question and its answer on the FAQ page: a help article without an image.
 */
public class ProblemItem extends HelpItem {
}
