/*
 * Refreshes the view model's cases. Kind 0 reloads them from the repository into the shared list
 * and then posts the filtered result; any other kind only reposts the filtered result.
 */
package bravorio;

import data.CaseList;

public final class RefreshTask implements Runnable
{
  public final CaseOverviewViewModel owner;
  public final int taskKind;

  public RefreshTask(CaseOverviewViewModel viewModel, int taskType) {
    this.taskKind = taskType;
    this.owner = viewModel;
  }

  @Override
  public final void run() {
    switch (taskKind) {
      case 0:
        CaseOverviewViewModel viewModel = owner;
        CaseList dataList = viewModel.repository.getCases(false);
        // The list is cleared and refilled under its own lock, so other code that synchronizes on
        // cases never sees it half filled.
        synchronized (viewModel.cases) {
          viewModel.cases.clear();
          viewModel.cases.addAll(dataList);
        }

        viewModel.casesLiveData.postValue(viewModel.filteredCases());
        return;
      default:
        viewModel = owner;
        viewModel.casesLiveData.postValue(viewModel.filteredCases());
        return;
    }
  }
}
