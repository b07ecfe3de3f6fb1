package com.ixtetia.oolagongyi.newInformation.action.abs;

/**
 * The requests an action item can make: like, vote, delete, and loading what it links to.
 */
public interface ActionCountListener {

  void cancelLikeAction(int type, int businessId, int status);

  void loadHotActivity(int id);

  void deleteAction(int type, int id);

  void likeAction(int type, int businessId, int status);

  void loadStar(int userId);

  void loadVoteDetail(int itemId, int position);

  void submitVote(int itemId, int position, int optionId);
}
