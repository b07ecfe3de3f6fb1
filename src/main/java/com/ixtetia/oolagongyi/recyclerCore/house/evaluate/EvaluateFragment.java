/*
 * Declares a final class that adds no members to EvaluateContract.EvaluatePresenter, so all its
 * behavior is inherited.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate;

public final class EvaluateFragment extends EvaluateContract.EvaluatePresenter {
}
