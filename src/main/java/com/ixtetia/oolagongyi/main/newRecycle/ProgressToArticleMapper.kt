/*
 * Used with flatMap to turn a page of project progress into the article stream for one entry, so
 * the outer stream continues with the repository's article request.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import com.ixtetia.oolagongyi.api.ArticleRepository
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress
import com.ixtetia.oolagongyi.networks.ResultList
import io.reactivex.Observable
import io.reactivex.functions.Function

class ProgressToArticleMapper internal constructor() : Function<ResultList<ProjectProgress>, Observable<ArticleDetail>> {

    override fun apply(projectProgress: ResultList<ProjectProgress>): Observable<ArticleDetail> {
        // Without any progress entry the stream fails with a BllException
        if (projectProgress.list.isEmpty()) {
            return Observable.create<ArticleDetail>(BllErrorOnSubscribe.instance)
        }
        // Only the first entry's id is looked up; any later entries in the list are ignored.
        return ArticleRepository().getArticleById(projectProgress.list[0].id)
    }
}
