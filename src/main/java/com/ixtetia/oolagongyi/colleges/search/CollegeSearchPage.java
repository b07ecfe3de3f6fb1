/*
 * A final class with no members; everything it does comes from
 * CollegesSearchContract.BaseSearchPresenter.
 */
package com.ixtetia.oolagongyi.colleges.search;

public final class CollegeSearchPage extends CollegesSearchContract.BaseSearchPresenter {
}
