package net.bradavo.show;

import java.util.Comparator;

import net.bradavo.show.model.AdItem;

class WeightComparator implements Comparator<AdItem>
{
  final EScoreWall scoreWall;

  WeightComparator(EScoreWall scoreWall)
  {
    this.scoreWall = scoreWall;
  }

  // Higher weight sorts first
  public int compareWeight(AdItem offer1, AdItem offer2) {
    if (offer1.status < offer2.status)
      return 1;
    if (offer1.status > offer2.status) {
      return -1;
    }
    return 0;
  }

  @Override
  public int compare(AdItem offer1,AdItem offer2)
  {
    return compareWeight(offer1, offer2);
  }
}
